package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The pay page of an avatar frame (data: its options as the server gives them). Filled by Gson from the server's answer (errno, content and the fields below). */
public class AvatarFramePayResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private java.util.Map<String, Object> data;

    public java.util.Map<String, Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String, Object> data) {
        this.data = data;
    }
}
