/*
 * Holds one row of the guard table as plain fields with getters and setters, with no logic, checks
 * or defaults of its own. Instances are built either empty and filled through setters, or all at
 * once through the eight-argument constructor. Every column except _id is a String, so values that
 * look like levels or flags keep whatever text was stored.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_guard" (greenDAO entity; the DAO is greendao.UserGuardEntityDao).
 */
public class UserGuardEntity extends DBEntity {

    /**
     * Pinned at 1 so that, when instances are serialized, adding or removing fields does not
     * change the stream version; older data then reads with the missing fields left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long rather than long, so a row that has no key yet can hold null.
     */
    private Long _id;
    private String watch_type;
    private String watch_honor_level;
    private String watch_honor;
    private String watch_name;
    private String anonymity;
    private String k_word;
    private String relation_userid;

    public UserGuardEntity() {
    }

    /**
     * Arguments follow the field order, and seven of them are Strings, so two swapped text columns
     * still compile and end up stored in each other's place.
     */
    public UserGuardEntity(Long _id, String watch_type, String watch_honor_level, String watch_honor, String watch_name, String anonymity, String k_word, String relation_userid) {
        this._id = _id;
        this.watch_type = watch_type;
        this.watch_honor_level = watch_honor_level;
        this.watch_honor = watch_honor;
        this.watch_name = watch_name;
        this.anonymity = anonymity;
        this.k_word = k_word;
        this.relation_userid = relation_userid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getK_word() {
        return k_word;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public String getRelation_userid() {
        return relation_userid;
    }

    public void setRelation_userid(String relation_userid) {
        this.relation_userid = relation_userid;
    }

}
