/*
 * Keeps one draft row: a text dynamicDesc, a voicePath and its voiceTime, under a nullable Long
 * _id, with only getters and setters. The empty constructor leaves both Strings null and voiceTime
 * at 0.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_dynamic_draft" (greenDAO entity; the DAO is greendao.DynamicDraftEntityDao).
 */
public class DynamicDraftEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String dynamicDesc;
    private String voicePath;
    /**
     * Primitive long, so it can never be null; a stored 0 looks the same as a value that was never
     * set.
     */
    private long voiceTime;

    public DynamicDraftEntity() {
    }

    /**
     * Parameters follow field order; dynamicDesc and voicePath are both Strings, so swapping them
     * is not caught by the compiler.
     */
    public DynamicDraftEntity(Long _id, String dynamicDesc, String voicePath, long voiceTime) {
        this._id = _id;
        this.dynamicDesc = dynamicDesc;
        this.voicePath = voicePath;
        this.voiceTime = voiceTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

}
