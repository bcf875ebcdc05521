package com.obdario.daily.data;

import java.io.Serializable;

/**
 * The popup shown after signing in (or after a rewarded ad): an icon, a message, a button with
 * its text and the link (tag) it opens, and the "double the reward" line.
 */
public class SignPopupInfoBean implements Serializable {
    private String img_url_o;
    private String message;
    private String tag_text;
    private String tag;
    private String double_desc;
    private String tag_text_icon;

    public String getImg_url_o() {
        return img_url_o;
    }

    public void setImg_url_o(String img_url_o) {
        this.img_url_o = img_url_o;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDouble_desc() {
        return double_desc;
    }

    public void setDouble_desc(String double_desc) {
        this.double_desc = double_desc;
    }

    public String getTag_text_icon() {
        return tag_text_icon;
    }

    public void setTag_text_icon(String tag_text_icon) {
        this.tag_text_icon = tag_text_icon;
    }
}
