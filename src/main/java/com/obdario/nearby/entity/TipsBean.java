/*
 * Holds one tip as three strings (content, tag and text), read and written through plain accessors
 * with no checks. Each stays null until set.
 */
package com.obdario.nearby.entity;

public class TipsBean implements java.io.Serializable {
    private String content;
    private String tag;
    private String text;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
