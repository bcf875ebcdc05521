/*
 * Holds the card's eight values as text, each read and written through a plain getter and setter
 * with no checks or conversion. Flags such as show_in_chat_setting and status stay strings, so
 * callers compare them as text and must allow for null.
 */
package com.obdario.user.model;

import java.io.Serializable;

/** The "match degree" (hehun) card of a user: its texts, where it leads, and whether the chat settings show it. */
public class UserFitDegreeBean implements Serializable {
    /**
     * Fixed serialization version; keeping it lets serialized copies still load after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only camelCase field among snake_case ones; a name-based mapper binds it only to a key
     * spelled userId.
     */
    private String userId;
    private String show_in_chat_setting;
    private String title;
    private String sub_title;
    private String status;
    private String tag;
    private String info;
    /**
     * An image reference kept as text; loading it is left to the caller.
     */
    private String matching_button_img;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShow_in_chat_setting() {
        return show_in_chat_setting;
    }

    public void setShow_in_chat_setting(String show_in_chat_setting) {
        this.show_in_chat_setting = show_in_chat_setting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMatching_button_img() {
        return matching_button_img;
    }

    public void setMatching_button_img(String matching_button_img) {
        this.matching_button_img = matching_button_img;
    }
}
