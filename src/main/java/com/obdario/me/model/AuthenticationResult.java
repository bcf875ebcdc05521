package com.obdario.me.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The result of a verification: the verification info the dialog shows. Filled by Gson from the server's answer (errno, content and the fields below). */
public class AuthenticationResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.Map<String, Object> verify_info;

    public java.util.Map<String, Object> getVerify_info() {
        return verify_info;
    }

    public void setVerify_info(java.util.Map<String, Object> verify_info) {
        this.verify_info = verify_info;
    }
}
