/*
 * A serializable holder of ten values: nine strings and the ringStore flag. It has no logic and
 * checks nothing. The values are filled either all at once by the ten-argument constructor or one
 * at a time through the setters, so a bean made with the no-argument constructor holds nulls and
 * false until set.
 */
package com.obdario.ring.entity;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape; adding, removing or
 * renaming a field changes it, and instances serialized before the change can then no longer be
 * read.
 */
public class RingBuilderBean implements java.io.Serializable {
    private String fromType;
    private String niceName;
    private String oid;
    private String oid_a;
    private String oid_b;
    private String rid;
    private String sex;
    private String type;
    private String userId;
    /**
     * A primitive, so it starts as false rather than null when the no-argument constructor is
     * used.
     */
    private boolean ringStore;

    public RingBuilderBean() {
    }

    /** Everything RingInfoActivity.startFromBuilder needs, in the order of RingInfoActivity.startWithDetails. */
    public RingBuilderBean(String type, String rid, String oid, String oid_a, String oid_b, boolean ringStore,
                           String fromType, String niceName, String userId, String sex) {
        // The constructor takes its arguments in an order that differs from the field
        // declarations. Because nine of them are Strings, swapping two still compiles but stores
        // each value in the wrong field.
        this.type = type;
        this.rid = rid;
        this.oid = oid;
        this.oid_a = oid_a;
        this.oid_b = oid_b;
        this.ringStore = ringStore;
        this.fromType = fromType;
        this.niceName = niceName;
        this.userId = userId;
        this.sex = sex;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public void setOid_a(String oid_a) {
        this.oid_a = oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public void setOid_b(String oid_b) {
        this.oid_b = oid_b;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRingStore() {
        return ringStore;
    }

    public void setRingStore(boolean ringStore) {
        this.ringStore = ringStore;
    }

}
