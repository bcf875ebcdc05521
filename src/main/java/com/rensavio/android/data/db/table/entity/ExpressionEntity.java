/*
 * Stores one row with an expressId and an int expressType, plus three long fields, time,
 * createTime and updateTime, under a nullable Long _id. The class only carries values: no setter
 * changes another field, so updateTime does not change when other setters run, and createTime
 * keeps whatever was last set.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_expression" (greenDAO entity; the DAO is greendao.ExpressionEntityDao).
 */
public class ExpressionEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private long time;
    /**
     * int that reads 0 on an entity built with the empty constructor; this class gives no meaning
     * to any value.
     */
    private int expressType;
    private String expressId;
    private long createTime;
    private long updateTime;

    public ExpressionEntity() {
    }

    /**
     * Order is _id, time, expressType, expressId, createTime, updateTime; the three longs differ
     * only by position, so passing createTime where time belongs compiles unnoticed.
     */
    public ExpressionEntity(Long _id, long time, int expressType, String expressId, long createTime, long updateTime) {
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
