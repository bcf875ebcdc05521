package com.obdario.cp.bean;

/** The CP value between the user and a partner changed: the partner and the new value. */
public class CpValueUpdateBean implements java.io.Serializable {
    private String cp_userid;
    private String cp_value;

    public String getCp_userid() {
        return cp_userid;
    }

    public void setCp_userid(String cp_userid) {
        this.cp_userid = cp_userid;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }
}
