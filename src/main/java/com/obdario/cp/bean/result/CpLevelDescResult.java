package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The level description of a couple (data as the dialog shows it). Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpLevelDescResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.Map<String, Object> data;

    public java.util.Map<String, Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String, Object> data) {
        this.data = data;
    }
}
