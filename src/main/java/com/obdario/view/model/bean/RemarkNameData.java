package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * The name the user gave another member changed (EVENT_CODE_0028): that member and the new name,
 * empty when removed.
 */
public class RemarkNameData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String remarkName;

    public RemarkNameData() {
    }

    public RemarkNameData(String userId, String remarkName) {
        this.userId = userId;
        this.remarkName = remarkName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

}
