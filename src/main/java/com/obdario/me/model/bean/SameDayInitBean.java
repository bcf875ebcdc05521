package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The same-day matching page (data passed on to the page). Filled by Gson from the server's answer (errno, content and the fields below). */
public class SameDayInitBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.HashMap<String, Object> data;

    public java.util.HashMap<String, Object> getData() {
        return data;
    }

    public void setData(java.util.HashMap<String, Object> data) {
        this.data = data;
    }
}
