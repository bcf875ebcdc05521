package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** Answer of checking a boom light: errno, content and what to do (data). */
public class BoomLightCheckBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** show_unpopup "1": the user may skip the dialog, then tag is opened directly. */
    public static class DataBean implements Serializable {
        private String show_unpopup;
        private String tag;

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
