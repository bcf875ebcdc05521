package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Whether the user may submit a marriage record, with the page data and a popup. Filled by Gson from the server's answer (errno, content and the fields below). */
public class MarriageCheckBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private com.obdario.chat.entity.DialogButton popup;
        private String title;

        public com.obdario.chat.entity.DialogButton getPopup() {
            return popup;
        }

        public void setPopup(com.obdario.chat.entity.DialogButton popup) {
            this.popup = popup;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private String tag;
    private com.obdario.chat.entity.DialogButton popup;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
