/*
 * Holds one draft row: a nullable Long _id plus three Strings, videoPath, picPathJson and
 * cpDailyDesc, with plain accessors and no other logic. The no-argument constructor leaves every
 * field null, and the four-argument one sets them all in declaration order.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_cp_daily_draft" (greenDAO entity; the DAO is greendao.CpDailyDraftEntityDao).
 */
public class CpDailyDraftEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so null can mark a row with no _id yet, where a primitive would default to 0.
     */
    private Long _id;
    private String videoPath;
    /**
     * Kept as one String; nothing here parses, validates or rebuilds it, so any value, including
     * null or empty, is stored unchanged.
     */
    private String picPathJson;
    private String cpDailyDesc;

    public CpDailyDraftEntity() {
    }

    public CpDailyDraftEntity(Long _id, String videoPath, String picPathJson, String cpDailyDesc) {
        this._id = _id;
        this.videoPath = videoPath;
        this.picPathJson = picPathJson;
        this.cpDailyDesc = cpDailyDesc;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicPathJson() {
        return picPathJson;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public String getCpDailyDesc() {
        return cpDailyDesc;
    }

    public void setCpDailyDesc(String cpDailyDesc) {
        this.cpDailyDesc = cpDailyDesc;
    }

}
