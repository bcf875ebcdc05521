/*
 * Holds a user's received-gift list as plain data. The outer bean carries the list in data, and
 * each DataBean is one record with the gift, a count and the sender's fields. Nothing is computed,
 * so every getter returns exactly what was set or parsed.
 */
package com.obdario.family.data.bean;

import com.obdario.chat.entity.Gift;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The gifts a user received (gift wall / receive list): one entry per gift sent. */
public class GiftReceiveBean extends BaseBean {
    /**
     * Null until set; no empty list is created by default, so callers that iterate it must check
     * for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One gift received: the gift and how many, who sent it (id, name, avatar), when, its text and coin value. */
    public static class DataBean implements Serializable {
        private Gift gift;
        /**
         * The count is kept as text, not a number, so a caller that sums or compares counts must
         * parse it and handle null or non-numeric values.
         */
        private String gift_num;
        private String userid;
        private String nickname;
        private String avatar;
        /**
         * The time is stored as a string exactly as received; no format is enforced here.
         */
        private String dateline;
        private String desc;
        /**
         * The coin value is also text and must be parsed before any arithmetic, such as a total
         * over the list.
         */
        private String goldcoin;

        public Gift getGift() {
            return gift;
        }

        public void setGift(Gift gift) {
            this.gift = gift;
        }

        public String getGift_num() {
            return gift_num;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }
    }
}
