/*
 * Carries the data for one intimacy level upgrade: a title, two avatars, the other user's id, a
 * nested LevelBean for the reached level, a reward title with a RewardBean holding the reward
 * list, and a button object taken from IntimacyDetailsBean. It has no logic beyond accessors, and
 * both nested classes are Serializable so the whole object can go through Java serialization.
 */
package com.obdario.chat.entity;

import com.obdario.chat.model.bean.IntimacyDetailsBean;

import java.io.Serializable;
import java.util.List;

public class IntimacyLevelUpgradeBean implements Serializable {

    /**
     * Serializing this object throws NotSerializableException unless the ButtonBean held here is
     * serializable, and the same holds for the RewardListBean items inside award.
     */
    private IntimacyDetailsBean.ButtonBean button;

    public IntimacyDetailsBean.ButtonBean getButton() {
        return button;
    }

    public void setButton(IntimacyDetailsBean.ButtonBean button) {
        this.button = button;
    }

    private String title;
    private String to_avatar;
    private String my_avatar;
    private String to_userid;
    private LevelBean level;
    /**
     * reward_title is a separate string from the title inside RewardBean; each is set on its own.
     */
    private String reward_title;
    private RewardBean award;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public String getReward_title() {
        return reward_title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public RewardBean getAward() {
        return award;
    }

    public void setAward(RewardBean award) {
        this.award = award;
    }

    /**
     * All level values are strings, including current_level, so ordering or comparing levels needs
     * parsing by the caller.
     */
    public static class LevelBean implements Serializable{

        private String current_level;
        private String level_name;
        private String level_text;
        private String icon;

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_text() {
            return level_text;
        }

        public void setLevel_text(String level_text) {
            this.level_text = level_text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public static class RewardBean implements Serializable{

        private String title;
        /**
         * Null until setList is called, so callers must check before iterating.
         */
        private List<IntimacyDetailsBean.RewardListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<IntimacyDetailsBean.RewardListBean> getList() {
            return list;
        }

        public void setList(List<IntimacyDetailsBean.RewardListBean> list) {
            this.list = list;
        }
    }
}
