package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The entrance animation to show (data as the dialog shows it). Filled by Gson from the server's answer (errno, content and the fields below). */
public class ShowAnimationBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.Map<String, Object> data;

    public java.util.Map<String, Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String, Object> data) {
        this.data = data;
    }
}
