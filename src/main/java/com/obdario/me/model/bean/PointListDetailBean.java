/*
 * Describes one page of point records: data carries the page title, a header text, an empty-page
 * text and the list of records. Each record is a ListBean of plain text fields covering both dated
 * rows and items with image and status, and any of them may be null.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class PointListDetailBean implements java.io.Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page of point records. */
    public static class DataBean implements java.io.Serializable {
        private String title;
        /**
         * list is null until set; a caller showing empty_tips has to treat both null and an empty
         * list as having no records.
         */
        private List<ListBean> list;
        /** Header text over the list (may hold face markup); empty hides the header. */
        private String top_html;
        /** Text shown when the page has no records. */
        private String empty_tips;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTop_html() { return top_html; }
        public void setTop_html(String top_html) { this.top_html = top_html; }
        public String getEmpty_tips() { return empty_tips; }
        public void setEmpty_tips(String empty_tips) { this.empty_tips = empty_tips; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
    }

    /** One point record (a dated row, or an item with picture and status). */
    public static class ListBean implements java.io.Serializable {
        private String title;
        private String subtitle;
        private String name;
        private String image;
        private String status;
        private String other_tips;
        /**
         * time, date and datetime, like number and count, are all text; none of them is parsed or
         * checked here.
         */
        private String time;
        private String date;
        private String datetime;
        private String number;
        private String count;
        private String tag;

        /**
         * Only getters exist for these fields, so apart from Java reflection, as Gson uses to fill
         * fields, they can only be read.
         */
        public String getTitle() { return title; }
        public String getSubtitle() { return subtitle; }
        public String getName() { return name; }
        public String getImage() { return image; }
        public String getStatus() { return status; }
        public String getOther_tips() { return other_tips; }
        public String getTime() { return time; }
        public String getDate() { return date; }
        public String getDatetime() { return datetime; }
        public String getNumber() { return number; }
        public String getCount() { return count; }
        public String getTag() { return tag; }
    }
}
