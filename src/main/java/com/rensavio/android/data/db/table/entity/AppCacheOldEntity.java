/*
 * Plain mutable holder for one row pairing a key string with a json string. It has an id that may
 * be null, and its accessors store and return values unchanged, with no parsing of json.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_app_cache_old" (greenDAO entity; the DAO is greendao.AppCacheOldEntityDao).
 */
public class AppCacheOldEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    /**
     * Any String, including null, is accepted here.
     */
    private String key;
    private String json;

    public AppCacheOldEntity() {
    }

    public AppCacheOldEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
