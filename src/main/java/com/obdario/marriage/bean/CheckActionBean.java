package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The marriage action the user may take: the link to follow (tag), a popup, and the dialog data. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CheckActionBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private java.util.List<DialogDayBean> day_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public java.util.List<DialogDayBean> getDay_list() {
            return day_list;
        }

        public void setDay_list(java.util.List<DialogDayBean> day_list) {
            this.day_list = day_list;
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
