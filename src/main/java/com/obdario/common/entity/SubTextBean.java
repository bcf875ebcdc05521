package com.obdario.common.entity;

import java.io.Serializable;

/** A small text under a recharge product (a bonus line) and its colour. */
public class SubTextBean implements Serializable {

    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
