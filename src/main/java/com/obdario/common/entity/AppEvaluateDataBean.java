/*
 * Holds the rate-the-app popup's strings as plain fields with getters and setters. Nothing checks
 * or defaults them, so any field the server data leaves out stays null, and callers must handle
 * that before showing a text or opening the link.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/** The "rate the app" popup: its texts, and the link the "not good" answer opens (feedback). */
public class AppEvaluateDataBean implements Serializable {

    private String text_encourage;
    private String text_good;
    private String text_bad;
    private String tag_bad;

    public String getText_encourage() {
        return text_encourage;
    }

    public void setText_encourage(String text_encourage) {
        this.text_encourage = text_encourage;
    }

    public String getText_good() {
        return text_good;
    }

    public void setText_good(String text_good) {
        this.text_good = text_good;
    }

    public String getText_bad() {
        return text_bad;
    }

    public void setText_bad(String text_bad) {
        this.text_bad = text_bad;
    }

    public String getTag_bad() {
        return tag_bad;
    }

    public void setTag_bad(String tag_bad) {
        this.tag_bad = tag_bad;
    }
}
