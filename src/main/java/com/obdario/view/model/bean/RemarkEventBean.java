package com.obdario.view.model.bean;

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
