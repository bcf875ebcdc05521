package com.obdario.view.model.bean;

/** The changed remark of EVENT_CODE_0028 under the name the intimacy list reads (see RemarkEventBean). */
public class RemarkInfo extends RemarkEventBean {

    public RemarkInfo() {
    }

    public RemarkInfo(String userId, String remark) {
        super(userId, remark);
    }
}
