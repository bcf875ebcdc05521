/*
 * Holds one answer listing the user's super numbers, on top of BaseBean's fields. data wraps two
 * parts: the list of MySuperNumBean entries and data_tips, the text and button for the empty page.
 * Both parts sit in one DataBean, so a single answer can carry entries and empty-page content
 * together.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.MySuperNumBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** A page of the user's super numbers, and what the empty page says and offers. */
public class MySuperNumResult extends BaseBean {
    /**
     * Nothing here gives it a value, so it stays null until set; callers check it before reading
     * the list or data_tips.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<MySuperNumBean> list;
        /**
         * This is null unless set, so an empty-page view reading tips_text or botton_text checks
         * it first.
         */
        private DataTipsBean data_tips;

        public List<MySuperNumBean> getList() {
            return list;
        }

        public void setList(List<MySuperNumBean> list) {
            this.list = list;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }

    /** The empty page's text and its button (text and the link it opens). */
    public static class DataTipsBean implements Serializable {
        private String tips_text;
        private String botton_text;
        private String botton_tag;

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }
    }
}
