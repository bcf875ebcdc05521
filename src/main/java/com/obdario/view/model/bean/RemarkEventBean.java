package com.obdario.view.model.bean;

/**
 * A changed remark (the name the user gives another user), told to the screens by EVENT_CODE_0028.
 * The screens read it under the names RemarkEventBean, RemarkInfo, RemarkUpdateBean, RemarkBean and
 * RemarkNameData, each a kind of the one before, so the one event (a RemarkNameData) reaches them all.
 */
public class RemarkEventBean implements java.io.Serializable {
    private String userId;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public RemarkEventBean() {
    }

    public RemarkEventBean(String userId, String remark) {
        this.userId = userId;
        this.remark = remark;
    }
}
