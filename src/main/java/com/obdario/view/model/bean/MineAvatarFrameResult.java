/*
 * Plain holders for the avatar-frame page. The outer bean carries one DataBean, which holds a list
 * of ListNewBean sections and one DataTipsBean. ListNewBean and DataTipsBean are nested in the
 * outer class, beside DataBean rather than inside it. Getters return the stored references, which
 * are null until set, and nothing is checked or copied.
 */
package com.obdario.view.model.bean;

import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The user's avatar frames in named sections, and what the empty page says and offers. */
public class MineAvatarFrameResult extends BaseBean {
    /**
     * Null until set; readers check it before reaching the sections or the tips.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Sections keep the order of the list given to the setter, and the getter returns that
         * same list.
         */
        private List<ListNewBean> list_new;
        private DataTipsBean data_tips;

        public List<ListNewBean> getList_new() {
            return list_new;
        }

        public void setList_new(List<ListNewBean> list_new) {
            this.list_new = list_new;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }

    /** A section: its name and its frames. */
    public static class ListNewBean implements Serializable {
        private String name;
        /**
         * Each frame uses the AvatarFrameMallBean type; the list is returned as stored, not
         * copied.
         */
        private List<AvatarFrameMallBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AvatarFrameMallBean> getList() {
            return list;
        }

        public void setList(List<AvatarFrameMallBean> list) {
            this.list = list;
        }
    }

    /** The empty page's text and its button (text and the link it opens). */
    public static class DataTipsBean implements Serializable {
        private String tips_text;
        /**
         * botton_text and botton_tag are plain strings; nothing here checks that the tag holds a
         * link.
         */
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
