/*
 * Same shape as MessageCountEntity: a nullable Long _id and one String messageid, with plain
 * accessors and no logic.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_message_id" (greenDAO entity; the DAO is greendao.MessageIdEntityDao).
 */
public class MessageIdEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    /**
     * Accepts null and duplicate values; this class does not enforce uniqueness.
     */
    private String messageid;

    public MessageIdEntity() {
    }

    public MessageIdEntity(Long _id, String messageid) {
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
