package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** An answer that says where to go (a link, tag) and what to show (toast). Filled by Gson. */
public class TagToastBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data: the link to follow and the toast to show. */
    public static class DataBean implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String tag;
        private String toast;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
