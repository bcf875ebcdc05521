package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The message pinned at the top of a chat: a title, a body and its buttons, for the chat with
 * fromUserid (e.g. "是否关注对方？" with a 关注 button).
 */
public class NewchatTopMessage implements Serializable {
    private long dbLongId;
    private String fromUserid;
    private String title;
    private String body;
    private List<NewchatTopMessageButton> button;
    private int dialog_level;

    public long getDbLongId() {
        return dbLongId;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<NewchatTopMessageButton> getButton() {
        return button;
    }

    public void setButton(List<NewchatTopMessageButton> button) {
        this.button = button;
    }

    public int getDialog_level() {
        return dialog_level;
    }

    public void setDialog_level(int dialog_level) {
        this.dialog_level = dialog_level;
    }
}
