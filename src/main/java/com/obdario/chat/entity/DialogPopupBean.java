package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * A two-button popup the server configures: title, content, the button texts, and the key under
 * which "don't show again" is remembered (key_unpopup, "" when it can't be turned off). Filled by Gson.
 */
public class DialogPopupBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String left_button;
    private String right_button;
    private String key_unpopup;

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

    public String getLeft_button() {
        return left_button;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public String getRight_button() {
        return right_button;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public String getKey_unpopup() {
        return key_unpopup;
    }

    public void setKey_unpopup(String key_unpopup) {
        this.key_unpopup = key_unpopup;
    }
}
