package com.obdario.me.model.bean;

public class CustomLabel implements java.io.Serializable {
    private String title;
    private String type;
    private int max_custom_length;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMax_custom_length() {
        return max_custom_length;
    }

    public void setMax_custom_length(int max_custom_length) {
        this.max_custom_length = max_custom_length;
    }

}
