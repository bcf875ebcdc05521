/*
 * Describes the tabs of a point record screen: data holds a title and tag_list, and each ListBean
 * names a tab's title, type, page_type and default flag. MallBean reuses DataBean as its own data,
 * so any change here changes both answers.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class PointListBean implements java.io.Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The point record tabs. */
    public static class DataBean implements java.io.Serializable {
        /** The screen's title; empty keeps the default one. */
        private String title;
        /**
         * tag_list keeps the order it is given in and is null until set.
         */
        private List<ListBean> tag_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<ListBean> tag_list) {
            this.tag_list = tag_list;
        }
    }

    /** One tab: its title, the record type it lists, its page type and whether it is selected first. */
    public static class ListBean implements java.io.Serializable {
        private String title;
        private String type;
        private String page_type;
        /**
         * default is a Java keyword and cannot name a field, so this Gson annotation maps the JSON
         * key default onto defaultX.
         */
        @com.google.gson.annotations.SerializedName("default")
        private String defaultX;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getPage_type() { return page_type; }
        public void setPage_type(String page_type) { this.page_type = page_type; }
        /**
         * The accessors keep the defaultX name, so Java callers use getDefaultX while the JSON
         * still uses default; it is text, so callers compare its string.
         */
        public String getDefaultX() { return defaultX; }
        public void setDefaultX(String defaultX) { this.defaultX = defaultX; }
    }
}
