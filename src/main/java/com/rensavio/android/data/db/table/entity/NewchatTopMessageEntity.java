/*
 * Stores one row with a dialog_level String and a fromUserid String under a nullable Long _id,
 * exposed only through getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_newchat_top_message" (greenDAO entity; the DAO is greendao.NewchatTopMessageEntityDao).
 */
public class NewchatTopMessageEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    /**
     * Kept as a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String dialog_level;
    private String fromUserid;

    public NewchatTopMessageEntity() {
    }

    /**
     * Sets the three fields in declaration order.
     */
    public NewchatTopMessageEntity(Long _id, String dialog_level, String fromUserid) {
        this._id = _id;
        this.dialog_level = dialog_level;
        this.fromUserid = fromUserid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDialog_level() {
        return dialog_level;
    }

    public void setDialog_level(String dialog_level) {
        this.dialog_level = dialog_level;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

}
