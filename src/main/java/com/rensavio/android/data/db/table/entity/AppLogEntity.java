package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_log" (greenDAO entity; the DAO is greendao.AppLogEntityDao).
 */
public class AppLogEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String title;

    public AppLogEntity() {
    }

    public AppLogEntity(Long _id, String title) {
        this._id = _id;
        this.title = title;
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

}
