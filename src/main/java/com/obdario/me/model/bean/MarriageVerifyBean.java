package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to a marriage verification action, with a popup. Filled by Gson from the server's answer (errno, content and the fields below). */
public class MarriageVerifyBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String tag;
    private com.obdario.chat.entity.DialogButton popup;
    private java.util.Map<String, Object> data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public com.obdario.chat.entity.DialogButton getPopup() {
        return popup;
    }

    public void setPopup(com.obdario.chat.entity.DialogButton popup) {
        this.popup = popup;
    }

    public java.util.Map<String, Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String, Object> data) {
        this.data = data;
    }
}
