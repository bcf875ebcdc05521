package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

/** Answer of asking to change the intimacy name: errno, content and the dialog to show when it may not be changed (data). */
public class RemakeIntimacyBean extends BaseBean {
    private DialogButton data;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
