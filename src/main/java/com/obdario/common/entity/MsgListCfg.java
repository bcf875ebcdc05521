/*
 * Carries the message-list configuration as a tree of plain objects. The top level holds
 * accost-related strings, a list of remark scenes, an icon block, an animation config and two
 * delete-related blocks. Its static nested classes go down from ShowIcon and DeleteMessageListConf
 * to ButtonConfBean and then ButtonBean, which holds one button text. No method computes anything:
 * every getter returns the stored field and every setter replaces it, so any parsing of the string
 * values happens in callers.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.model.bean.MessageKeywordConfig;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 【消息列表配置 实体bean】<p>
 */
public class MsgListCfg extends BaseBean {
    /**
     * Five public String constants that nothing in this class reads or compares a field against.
     */
    public static final String CHAT = "chat";
    public static final String FANS = "fans";
    public static final String FOCUS = "focus";
    public static final String FRIEND = "friend";
    public static final String INTIMACY = "intimacy";

    /**
     * The interval is kept as text, so a reader must parse it before doing any arithmetic, and an
     * unset value reads as null.
     */
    private String accost_interval_time;
    private String accost_interval_tips;
    private String accost_type;
    /**
     * Typed as the nested ButtonConfBean, the same type that DeleteMessageListConf holds in
     * button_conf; these are separate fields, so setting one leaves the other unchanged.
     */
    private DeleteMessageListConf.ButtonConfBean delete_message_conf;
    private DeleteMessageListConf delete_message_list_conf;
    private String message_list_accost;
    private MessageKeywordConfig msg_anim_config;
    /**
     * Holds whatever list reference the setter received; it is null until set and may be empty.
     */
    private List<String> set_remark_scene;
    private ShowIcon show_icon;

    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public DeleteMessageListConf.ButtonConfBean getDelete_message_conf() {
        return delete_message_conf;
    }

    public DeleteMessageListConf getDelete_message_list_conf() {
        return delete_message_list_conf;
    }

    public String getMessage_list_accost() {
        return message_list_accost;
    }

    public MessageKeywordConfig getMsg_anim_config() {
        return msg_anim_config;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object.
     */
    public List<String> getSet_remark_scene() {
        return set_remark_scene;
    }

    public ShowIcon getShow_icon() {
        return show_icon;
    }

    public void setAccost_interval_time(String accost_interval_time) {
        this.accost_interval_time = accost_interval_time;
    }

    public void setAccost_interval_tips(String accost_interval_tips) {
        this.accost_interval_tips = accost_interval_tips;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public void setDelete_message_conf(DeleteMessageListConf.ButtonConfBean delete_message_conf) {
        this.delete_message_conf = delete_message_conf;
    }

    public void setDelete_message_list_conf(DeleteMessageListConf delete_message_list_conf) {
        this.delete_message_list_conf = delete_message_list_conf;
    }

    public void setMessage_list_accost(String message_list_accost) {
        this.message_list_accost = message_list_accost;
    }

    public void setMsg_anim_config(MessageKeywordConfig msg_anim_config) {
        this.msg_anim_config = msg_anim_config;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show through getSet_remark_scene.
     */
    public void setSet_remark_scene(List<String> set_remark_scene) {
        this.set_remark_scene = set_remark_scene;
    }

    public void setShow_icon(ShowIcon show_icon) {
        this.show_icon = show_icon;
    }

    /**
     * Static nested class, so it holds no reference to a MsgListCfg and can be built on its own as
     * new MsgListCfg.ShowIcon(). Java serialization can write it because all eleven fields are
     * Strings.
     */
    public static class ShowIcon implements Serializable {
        private String accost;
        private String avatar_verify_icon;
        private String car_icon;
        private String friend_icon;
        private String hollow_icon;
        private String message_list_ring_icon;
        private String mingren;
        private String nickname_red;
        private String nobility;
        private String nobility_icon;
        private String truenameverify_icon;

        public String getAccost() {
            return accost;
        }

        public String getAvatar_verify_icon() {
            return avatar_verify_icon;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getFriend_icon() {
            return friend_icon;
        }

        public String getHollow_icon() {
            return hollow_icon;
        }

        public String getMessage_list_ring_icon() {
            return message_list_ring_icon;
        }

        public String getMingren() {
            return mingren;
        }

        public String getNickname_red() {
            return nickname_red;
        }

        public String getNobility() {
            return nobility;
        }

        public String getNobility_icon() {
            return nobility_icon;
        }

        public String getTruenameverify_icon() {
            return truenameverify_icon;
        }

        public void setAccost(String accost) {
            this.accost = accost;
        }

        public void setAvatar_verify_icon(String avatar_verify_icon) {
            this.avatar_verify_icon = avatar_verify_icon;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public void setFriend_icon(String friend_icon) {
            this.friend_icon = friend_icon;
        }

        public void setHollow_icon(String hollow_icon) {
            this.hollow_icon = hollow_icon;
        }

        public void setMessage_list_ring_icon(String message_list_ring_icon) {
            this.message_list_ring_icon = message_list_ring_icon;
        }

        public void setMingren(String mingren) {
            this.mingren = mingren;
        }

        public void setNickname_red(String nickname_red) {
            this.nickname_red = nickname_red;
        }

        public void setNobility(String nobility) {
            this.nobility = nobility;
        }

        public void setNobility_icon(String nobility_icon) {
            this.nobility_icon = nobility_icon;
        }

        public void setTruenameverify_icon(String truenameverify_icon) {
            this.truenameverify_icon = truenameverify_icon;
        }
    }

    /**
     * Groups four settings for deleting message-list entries; before_time and intimacy are
     * Strings, so any time or level comparison needs parsing first. Serializing it also writes
     * button_conf, which is why ButtonConfBean implements Serializable too.
     */
    public static class DeleteMessageListConf implements Serializable {

        private String before_time;
        private ButtonConfBean button_conf;
        private String intimacy;
        private String show_button;

        public String getBefore_time() {
            return before_time;
        }

        public ButtonConfBean getButton_conf() {
            return button_conf;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public String getShow_button() {
            return show_button;
        }

        public void setBefore_time(String before_time) {
            this.before_time = before_time;
        }

        public void setButton_conf(ButtonConfBean button_conf) {
            this.button_conf = button_conf;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        public void setShow_button(String show_button) {
            this.show_button = show_button;
        }

        /**
         * Holds a title, a description and a list of buttons; instances can sit both under
         * DeleteMessageListConf.button_conf and directly in MsgListCfg.delete_message_conf.
         */
        public static class ButtonConfBean implements Serializable {
            /**
             * The List interface is not itself Serializable, so serializing this bean succeeds
             * only if the stored list is of a serializable class such as ArrayList; null and empty
             * lists both serialize.
             */
            private List<ButtonBean> button;
            private String desc;
            private String title;

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<ButtonBean> getButton() {
                return button;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Innermost level of the tree: one text per button, with the buttons ordered by their
             * position in the enclosing list.
             */
            public static class ButtonBean implements Serializable {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

}
