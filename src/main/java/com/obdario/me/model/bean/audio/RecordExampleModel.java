/*
 * Holds three strings, title, content and bottom_slogan, behind plain accessors with no checks.
 * Unset fields read as null, and the class is Serializable.
 */
package com.obdario.me.model.bean.audio;

public class RecordExampleModel implements java.io.Serializable {
    private String title;
    private String content;
    private String bottom_slogan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBottom_slogan() {
        return bottom_slogan;
    }

    public void setBottom_slogan(String bottom_slogan) {
        this.bottom_slogan = bottom_slogan;
    }

}
