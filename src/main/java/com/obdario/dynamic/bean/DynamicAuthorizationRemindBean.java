package com.obdario.dynamic.bean;

import java.io.Serializable;

/** A request to let a post be shown more widely: the text to show (message) and its id (remind_id). */
public class DynamicAuthorizationRemindBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;
    private String remind_id;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }
}
