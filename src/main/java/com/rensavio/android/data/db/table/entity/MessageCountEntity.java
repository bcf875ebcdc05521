/*
 * Holds one row with a nullable Long _id and a single String messageid, set by either constructor
 * or by the setters without checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_message_count" (greenDAO entity; the DAO is greendao.MessageCountEntityDao).
 */
public class MessageCountEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    /**
     * May be null or repeated across instances; nothing here enforces uniqueness.
     */
    private String messageid;

    public MessageCountEntity() {
    }

    public MessageCountEntity(Long _id, String messageid) {
        this._id = _id;
        this.messageid = messageid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

}
