/*
 * Maps a localKey and a localType to a msgID in one row under a nullable Long _id; the accessors
 * pass all three Strings through unchanged.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_local_message_id" (greenDAO entity; the DAO is greendao.LocalMessageIdEntityDao).
 */
public class LocalMessageIdEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, null until assigned.
     */
    private Long _id;
    private String localKey;
    private String localType;
    private String msgID;

    public LocalMessageIdEntity() {
    }

    /**
     * Arguments follow field order; with three adjacent String parameters, a call that mixes up
     * localKey, localType and msgID compiles and stores the wrong pairing.
     */
    public LocalMessageIdEntity(Long _id, String localKey, String localType, String msgID) {
        this._id = _id;
        this.localKey = localKey;
        this.localType = localType;
        this.msgID = msgID;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getLocalType() {
        return localType;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

}
