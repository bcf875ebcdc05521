/*
 * Holds one row of the server-data table, a JSON payload filed under a key and a user id; the
 * entity keeps the JSON as an opaque String and never parses or checks it, so reading it is left
 * to callers.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_server_data" (greenDAO entity; the DAO is greendao.UserServerDataEntityDao).
 */
public class UserServerDataEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String key;
    private String userid;
    /**
     * Raw JSON text; null or malformed content reaches callers unchanged.
     */
    private String jsonData;

    public UserServerDataEntity() {
    }

    public UserServerDataEntity(Long _id, String key, String userid, String jsonData) {
        this._id = _id;
        this.key = key;
        this.userid = userid;
        this.jsonData = jsonData;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

}
