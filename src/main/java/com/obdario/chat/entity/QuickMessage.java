package com.obdario.chat.entity;

/** A quick message: its id, text and kind (type "0" the app's own, which cannot be deleted). */
public class QuickMessage implements java.io.Serializable {
    private String id;
    private String content;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
