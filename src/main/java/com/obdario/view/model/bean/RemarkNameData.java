package com.obdario.view.model.bean;

/**
 * The name the user gave another member changed (EVENT_CODE_0028): that member and the new name,
 * empty when removed. The event every screen reads (see RemarkEventBean).
 */
public class RemarkNameData extends RemarkBean {
    private static final long serialVersionUID = 1L;

    public RemarkNameData() {
    }

    public RemarkNameData(String userId, String remarkName) {
        setUserId(userId);
        setRemark(remarkName);
        setRemarkName(remarkName);
    }
}
