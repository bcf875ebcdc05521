/*
 * Carries a verification answer: besides BaseBean's fields, a certifyid and a passed value, both
 * plain strings, so callers compare text.
 */
package com.obdario.me.model.result;

public class AliYunVerifyResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String certifyid;
    private String passed;

    public String getCertifyid() {
        return certifyid;
    }

    public void setCertifyid(String certifyid) {
        this.certifyid = certifyid;
    }

    public String getPassed() {
        return passed;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

}
