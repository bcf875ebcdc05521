/*
 * Carries a dialog's strings: status, text, two button labels and a tag. Each is kept as given by
 * plain accessors with no defaults.
 */
package com.obdario.live.entity;

/**
 * There is no fixed serial version, so the JVM derives one from the class shape; adding or
 * removing a field breaks reading copies serialized before.
 */
public class DialogInfo implements java.io.Serializable {
    private String status;
    private String text;
    private String button_ok;
    private String button_cancel;
    private String tag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public void setButton_ok(String button_ok) {
        this.button_ok = button_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }

    public void setButton_cancel(String button_cancel) {
        this.button_cancel = button_cancel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
