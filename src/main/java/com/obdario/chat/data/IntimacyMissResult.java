/*
 * Holds a result that carries one MissBean under miss, on top of whatever CommonTagBean supplies.
 * MissBean is a flat set of text values with getters and setters and no logic, so every count and
 * size arrives as a String that callers must parse themselves. Nothing here validates, defaults or
 * links any two fields.
 */
package com.obdario.chat.data;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class IntimacyMissResult extends CommonTagBean {

    /**
     * Stays null until setMiss is called, and getMiss hands back the same MissBean object, so
     * edits made through it change this result.
     */
    private MissBean miss;
    public MissBean getMiss() {
        return miss;
    }

    public void setMiss(MissBean miss) {
        this.miss = miss;
    }

    /**
     * Implements Serializable and holds only String fields, so Java serialization of a MissBean
     * needs no other class to be serializable.
     */
    public static class MissBean implements Serializable{

        private String all_miss_me_text;
        private String all_miss_text;
        private String icon;
        /**
         * The count fields miss_me_num, miss_num, miss_ta_num and top_love_num are kept as
         * Strings: a value such as "12" must be parsed by the reader, and a non-numeric or null
         * value is stored as given.
         */
        private String miss_me_num;
        private String miss_me_txt;
        private String miss_num;
        private String miss_ta_num;
        private String miss_ta_txt;
        private String miss_txt;
        /**
         * Held as a String like the other values, and the class applies no parsing or range check
         * to it.
         */
        private String num_text_size;
        private String top_love_num;
        private String top_tips;

        public String getAll_miss_me_text() {
            return all_miss_me_text;
        }

        public String getAll_miss_text() {
            return all_miss_text;
        }

        public String getIcon() {
            return icon;
        }

        public String getMiss_me_num() {
            return miss_me_num;
        }

        public String getMiss_me_txt() {
            return miss_me_txt;
        }

        public String getMiss_num() {
            return miss_num;
        }

        public String getMiss_ta_num() {
            return miss_ta_num;
        }

        public String getMiss_ta_txt() {
            return miss_ta_txt;
        }

        public String getMiss_txt() {
            return miss_txt;
        }

        public String getNum_text_size() {
            return num_text_size;
        }

        public String getTop_love_num() {
            return top_love_num;
        }

        public String getTop_tips() {
            return top_tips;
        }

        public void setAll_miss_me_text(String all_miss_me_text) {
            this.all_miss_me_text = all_miss_me_text;
        }

        public void setAll_miss_text(String all_miss_text) {
            this.all_miss_text = all_miss_text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMiss_me_num(String miss_me_num) {
            this.miss_me_num = miss_me_num;
        }

        public void setMiss_me_txt(String miss_me_txt) {
            this.miss_me_txt = miss_me_txt;
        }

        public void setMiss_num(String miss_num) {
            this.miss_num = miss_num;
        }

        public void setMiss_ta_num(String miss_ta_num) {
            this.miss_ta_num = miss_ta_num;
        }

        public void setMiss_ta_txt(String miss_ta_txt) {
            this.miss_ta_txt = miss_ta_txt;
        }

        public void setMiss_txt(String miss_txt) {
            this.miss_txt = miss_txt;
        }

        public void setNum_text_size(String num_text_size) {
            this.num_text_size = num_text_size;
        }

        public void setTop_love_num(String top_love_num) {
            this.top_love_num = top_love_num;
        }

        public void setTop_tips(String top_tips) {
            this.top_tips = top_tips;
        }
    }
}
