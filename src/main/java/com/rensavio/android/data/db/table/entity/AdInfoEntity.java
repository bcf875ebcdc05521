/*
 * Plain mutable holder for one ad row: four String fields and four int fields, each exposed
 * through a getter and setter that store the value unchanged. A no-argument constructor and a
 * nine-argument constructor in field order are provided.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "adinfo" (greenDAO entity; the DAO is greendao.AdInfoEntityDao).
 */
public class AdInfoEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long so a row without an id can be represented as null.
     */
    private Long _id;
    private String style;
    private String src;
    private String show_front;
    private String href;
    /**
     * end_time, start_time, ad_tag and timestamp are primitive ints, so an unset value reads as 0
     * rather than null, and any value above 2147483647 cannot be held.
     */
    private int end_time;
    private int start_time;
    private int ad_tag;
    private int timestamp;

    public AdInfoEntity() {
    }

    /**
     * end_time is passed before start_time, matching the field order; since both are ints, passing
     * them the other way round compiles but swaps them.
     */
    public AdInfoEntity(Long _id, String style, String src, String show_front, String href, int end_time, int start_time, int ad_tag, int timestamp) {
        this._id = _id;
        this.style = style;
        this.src = src;
        this.show_front = show_front;
        this.href = href;
        this.end_time = end_time;
        this.start_time = start_time;
        this.ad_tag = ad_tag;
        this.timestamp = timestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getShow_front() {
        return show_front;
    }

    public void setShow_front(String show_front) {
        this.show_front = show_front;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

}
