package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** A server answer that may carry a link to open (tag) or a dialog to show first (popup); subclasses add their data. */
public class CommonTagBean extends BaseBean {
    private String tag;
    private DialogButton popup;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
