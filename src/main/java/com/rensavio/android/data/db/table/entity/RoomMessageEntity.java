/*
 * Keeps one row holding a single String msgId under a nullable Long _id, with plain accessors and
 * no checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_room_message" (greenDAO entity; the DAO is greendao.RoomMessageEntityDao).
 */
public class RoomMessageEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String msgId;

    public RoomMessageEntity() {
    }

    /**
     * Sets both fields; passing null for _id leaves the entity without an id.
     */
    public RoomMessageEntity(Long _id, String msgId) {
        this._id = _id;
        this.msgId = msgId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
