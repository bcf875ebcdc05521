package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The users the signed-in user may invite as a couple (data, passed on to the picker). Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpUserListResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.ArrayList<java.util.Map<String, Object>> data;

    public java.util.ArrayList<java.util.Map<String, Object>> getData() {
        return data;
    }

    public void setData(java.util.ArrayList<java.util.Map<String, Object>> data) {
        this.data = data;
    }
}
