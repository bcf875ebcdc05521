/*
 * Serializable description of a label kind: its title, its type and the longest custom text
 * allowed.
 */
package com.obdario.me.model.bean;

public class CustomLabel implements java.io.Serializable {
    private String title;
    /** The label's kind; the label screen returns it as its result code. */
    private int type;
    /**
     * Defaults to 0 until set; nothing here checks custom text against this limit.
     */
    private int max_custom_length;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMax_custom_length() {
        return max_custom_length;
    }

    public void setMax_custom_length(int max_custom_length) {
        this.max_custom_length = max_custom_length;
    }

}
