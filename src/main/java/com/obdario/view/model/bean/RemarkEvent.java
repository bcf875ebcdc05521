/*
 * Serializable pair of a user id and a remark string, built empty or from both values; the
 * two-argument constructor takes the user id first, then the remark.
 */
package com.obdario.view.model.bean;

public class RemarkEvent implements java.io.Serializable {
    private String remark;
    private String userId;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RemarkEvent() {
    }

    public RemarkEvent(String userId, String remark) {
        this.userId = userId;
        this.remark = remark;
    }
}
