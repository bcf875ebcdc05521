/*
 * Serializable holder of a button's text, tag and color, all kept as strings with plain getters
 * and setters; nothing here parses or checks the color.
 */
package com.obdario.view.model.bean;

public class ButtonBean implements java.io.Serializable {
    private String text;
    private String tag;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
