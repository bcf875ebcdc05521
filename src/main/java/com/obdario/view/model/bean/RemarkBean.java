package com.obdario.view.model.bean;

/** Answer of setting a remark for a user: the user and the remark stored. */
public class RemarkBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String userid;
    private String remark;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
