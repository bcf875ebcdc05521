package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to signing in for the day: errno and content (the message), and the popup to show
 * when the server sends one.
 */
public class SignSuccessResultBean extends BaseBean {
    private SignPopupInfoBean popup_info;

    public SignPopupInfoBean getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(SignPopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }
}
