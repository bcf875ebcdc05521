package com.obdario.view.model.bean;

/** The changed remark of EVENT_CODE_0028 under the name the chat settings read (see RemarkEventBean). */
public class RemarkBean extends RemarkUpdateBean {

    public String getUserid() {
        return getUserId();
    }

    public void setUserid(String userid) {
        setUserId(userid);
    }
}
