package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_expression" (greenDAO entity; the DAO is greendao.ExpressionEntityDao).
 */
public class ExpressionEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String time;
    private String expressType;
    private String expressId;
    private String createTime;
    private long updateTime;

    public ExpressionEntity() {
    }

    public ExpressionEntity(Long _id, String time, String expressType, String expressId, String createTime, long updateTime) {
        this._id = _id;
        this.time = time;
        this.expressType = expressType;
        this.expressId = expressId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
