package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** A mall of a type (data as the mall page shows it). Filled by Gson from the server's answer (errno, content and the fields below). */
public class MallBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.Map<String, Object> data;

    public java.util.Map<String, Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String, Object> data) {
        this.data = data;
    }
}
