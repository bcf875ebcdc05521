/*
 * Pairs a text with a count; setting one never updates the other.
 */
package com.obdario.chat.model.bean;

/**
 * 统计文字个数类
 */
public class TextCountHolder {
    private String text;
    /**
     * An int, so it reads 0 until setCount is called.
     */
    private int count;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
