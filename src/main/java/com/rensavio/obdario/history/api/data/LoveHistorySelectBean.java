package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of "may this partner and stage go on to publishing": when the server refuses it sends a
 * popup to show instead (title, text, button and the link the button opens).
 */
public class LoveHistorySelectBean extends BaseBean {

    /** A pop-up the server asks the app to show. */
    public static class PopupBean implements java.io.Serializable {
        public String title;
        public String content;
        public String button;
        public String tag;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }

        public String getTag() {
            return tag;
        }
    }

    public PopupBean popup;

    public PopupBean getPopup() {
        return popup;
    }

    public void setPopup(PopupBean popup) {
        this.popup = popup;
    }
}
