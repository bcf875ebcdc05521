package com.obdario.view.model.bean;

/** A changed remark (the name the user gives another user): whose, the remark and the name shown. */
public class RemarkUpdateBean implements java.io.Serializable {
    private String userId;
    private String remark;
    private String remarkName;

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
