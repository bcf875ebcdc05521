package com.obdario.view.model.bean;

/** The changed remark of EVENT_CODE_0028 with the name shown for the user (see RemarkEventBean). */
public class RemarkUpdateBean extends RemarkInfo {
    private String remarkName;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
