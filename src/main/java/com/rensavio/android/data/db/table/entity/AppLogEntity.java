/*
 * Plain mutable holder for one log row with title, json, time and ext strings plus a nullable id.
 * Every accessor stores or returns its value unchanged.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_log" (greenDAO entity; the DAO is greendao.AppLogEntityDao).
 */
public class AppLogEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String title;
    private String json;
    /**
     * Kept as a String, so no date parsing or ordering is applied here.
     */
    private String time;
    private String ext;

    public AppLogEntity() {
    }

    /**
     * All four data parameters are Strings in field order, so a misordered call still compiles.
     */
    public AppLogEntity(Long _id, String title, String json, String time, String ext) {
        this._id = _id;
        this.title = title;
        this.json = json;
        this.time = time;
        this.ext = ext;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

}
