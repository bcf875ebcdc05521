package com.obdario.common.model.bean;

import java.io.Serializable;

/** The recharge prompt the server sends when coins run out during a call: its title, text and button. */
public class RechargeBean implements Serializable {

    private String title;
    private String content;
    private String button_text;
    private String tag;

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

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
