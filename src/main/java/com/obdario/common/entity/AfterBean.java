/*
 * Holds a large set of application settings as plain fields shaped for JSON binding with Gson.
 * Under Gson's default naming each field name is its JSON key; the one @SerializedName shows how a
 * key is overridden. Related settings are grouped into static nested classes, reached through
 * fields of the outer class or of another nested class, so a caller reads one value by chaining
 * getters such as getCall_config().getFloating_video(). Most switches and counts are stored as
 * strings, and fields with initializers keep those values when the JSON leaves their key out.
 * Apart from AvatarShowBean.equals, every method only reads or stores one field, with no checks
 * and no state shared between instances.
 */
package com.obdario.common.entity;

import androidx.annotation.Nullable;

import com.obdario.chat.entity.DialogPopupBean;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.chat.data.ChatShowIntimateBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.express.data.bean.ExpressionConfigBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.SearchConfigData;
import com.obdario.pay.model.RechargeData;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance can pass through Java serialization only if every object reachable from its
 * non-transient fields is serializable as well. Every nested class declared here implements
 * Serializable, which meets that rule for the types in this file. Because the class and each
 * nested class have an implicit no-arg constructor, building an instance through it runs all field
 * initializers, so the initialized fields start with their defaults, not null.
 */
public class AfterBean extends BaseBean implements Serializable {

    /**
     * A pair of string flags, "0" and "1". The class keeps its switches as text, so a check
     * against these constants must use String.equals, not ==. A value such as " 1" or "01" matches
     * neither constant.
     */
    public static final String FIRST_N = "0";
    public static final String FIRST_Y  = "1";
    /**
     * Two strings with no initializers. If the JSON has no word_limit key, the outer word_limit
     * field stays null, so a caller must check that field for null before it reads other or live.
     */
    public static class WordLimit implements Serializable {
        /**
         * Both fields are text even if they carry counts. A caller must parse them, and a null or
         * non-numeric value makes Integer.parseInt throw NumberFormatException.
         */
        private String other;
        private String live;


        public String getOther() {
            return other;
        }

        public String getLive() {
            return live;
        }

        /**
         * Stores the argument as given. A null here is kept, and getOther then returns null.
         */
        public void setOther(String other) {
            this.other = other;
        }

        public void setLive(String live) {
            this.live = live;
        }
    }

    /**
     * A key/value pair kept in the outer avatar_frame_show_list. Its equals is overridden so that
     * a plain String can be compared directly against a pair's key.
     */
    public static class AvatarShowBean implements Serializable {
        /**
         * The string that equals() compares against. A null or empty key never equals any String,
         * so a pair without a key can only be matched by identity.
         */
        private String key;
        /**
         * Not used by equals(). Two pairs with the same key but different values still compare by
         * identity when one pair is compared to another.
         */
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        // A string compares equal when it matches a non-empty key
        @Override
        public boolean equals(@Nullable Object o) {
            // Only a String argument takes the key path. Any other type, including another
            // AvatarShowBean, skips to the identity check below.
            if (o instanceof String) {
                // The && short-circuits, so key.equals runs only after
                // StringUtils2.isNotEmpty(key) returns true. For example, a pair with key
                // "frame_a" returns true for "frame_a" and false for "frame_b", and a pair with
                // key "" returns false for "".
                return StringUtils2.isNotEmpty(key) && key.equals(o);
            }
            // AvatarShowBean extends only Object, so this is Object.equals. It is true only when o
            // is this same instance.
            return super.equals(o);
        }
    }

    /**
     * Ten string switches for calls, each with an initializer. The outer call_config field is
     * itself created eagerly, so under Gson's default mapping a missing call_config key still
     * leaves all ten defaults readable.
     */
    public static class CallConfig implements Serializable {
        /**
         * Four window and match flags default to "1". Any of them can be turned off only by an
         * explicit value in the JSON or a setter call.
         */
        private String small_video_window = "1";
        private String small_audio_window = "1";
        private String small_video_match = "1";
        private String small_audio_match = "1";
        /**
         * The two floating flags are the only fields here that default to "0". A caller that turns
         * on floating mode must get "1" from the JSON or a setter.
         */
        private String floating_audio = "0";
        private String floating_video = "0";
        /**
         * Defaults to "1" like the window flags. It is still text, so a caller that needs a number
         * must parse it.
         */
        private String small_audio_position = "1";
        /**
         * This field and the two after it default to "1". Under Gson's default reflective mapping,
         * an explicit JSON null replaces such a default with null, so callers must allow null.
         */
        private String use_remote_view = "1";
        private String open_intercept = "1";
        private String video_guide_anim = "1";


        public String getSmall_video_window() {
            return small_video_window;
        }

        public String getSmall_audio_window() {
            return small_audio_window;
        }

        public String getSmall_video_match() {
            return small_video_match;
        }

        public String getSmall_audio_match() {
            return small_audio_match;
        }

        public String getFloating_audio() {
            return floating_audio;
        }

        public String getFloating_video() {
            return floating_video;
        }

        public String getSmall_audio_position() {
            return small_audio_position;
        }

        public String getUse_remote_view() {
            return use_remote_view;
        }

        public String getOpen_intercept() {
            return open_intercept;
        }

        public String getVideo_guide_anim() {
            return video_guide_anim;
        }

        /**
         * Each CallConfig setter overwrites the initializer with the value it is given, null
         * included. No check limits the value to "0" or "1".
         */
        public void setSmall_video_window(String small_video_window) {
            this.small_video_window = small_video_window;
        }

        public void setSmall_audio_window(String small_audio_window) {
            this.small_audio_window = small_audio_window;
        }

        public void setSmall_video_match(String small_video_match) {
            this.small_video_match = small_video_match;
        }

        public void setSmall_audio_match(String small_audio_match) {
            this.small_audio_match = small_audio_match;
        }

        public void setFloating_audio(String floating_audio) {
            this.floating_audio = floating_audio;
        }

        public void setFloating_video(String floating_video) {
            this.floating_video = floating_video;
        }

        public void setSmall_audio_position(String small_audio_position) {
            this.small_audio_position = small_audio_position;
        }

        public void setUse_remote_view(String use_remote_view) {
            this.use_remote_view = use_remote_view;
        }

        public void setOpen_intercept(String open_intercept) {
            this.open_intercept = open_intercept;
        }

        public void setVideo_guide_anim(String video_guide_anim) {
            this.video_guide_anim = video_guide_anim;
        }
    }


    /**
     * Two strings with no defaults. When the JSON has no pay_bottom_conf key, the outer field
     * stays null and getPay_bottom_conf returns null.
     */
    public static class PayBottomConf implements Serializable {
        /**
         * May be null even when the enclosing object exists, because this field has no
         * initializer.
         */
        private String select_pay_text;
        private String select_pay_copy;

        public String getSelect_pay_text() {
            return select_pay_text;
        }

        public String getSelect_pay_copy() {
            return select_pay_copy;
        }

        public void setSelect_pay_text(String select_pay_text) {
            this.select_pay_text = select_pay_text;
        }

        public void setSelect_pay_copy(String select_pay_copy) {
            this.select_pay_copy = select_pay_copy;
        }
    }

    /**
     * Created eagerly by the outer sound_translate_conf field. Its two initializers give a switch
     * and a prompt text even when the JSON sends nothing for this section.
     */
    public static class SoundTranslateConf implements Serializable {
        /**
         * The switch defaults to "1". Only an explicit JSON value or setter call turns it off.
         */
        private String sound_translate_enable = "1";
        /**
         * The default prompt text shown when the JSON supplies none. An empty string from the JSON
         * replaces it with "", and an explicit null replaces it with null.
         */
        private String sound_translate_tips = "长按语音可转换文字";

        public String getSound_translate_enable() {
            return sound_translate_enable;
        }

        public String getSound_translate_tips() {
            return sound_translate_tips;
        }
    
        /**
         * Replaces the default switch. Passing null leaves getSound_translate_enable returning
         * null, not "1".
         */
        public void setSound_translate_enable(String sound_translate_enable) {
            this.sound_translate_enable = sound_translate_enable;
        }
    
        public void setSound_translate_tips(String sound_translate_tips) {
            this.sound_translate_tips = sound_translate_tips;
        }
    }

    /**
     * Nine fields, seven of them initialized. The outer off_site_conf field is created eagerly, so
     * the seven defaults exist even without JSON, while global_filter and show_global_popup start
     * null.
     */
    public static class OffSiteConf implements Serializable {
        /**
         * Four switches start at "0", so the whole section is off until the JSON supplies other
         * values.
         */
        private String off_site_enable = "0";
        private String off_site_audio_video_enable = "0";
        private String off_site_message_enable = "0";
        private String off_site_style = "0";
        /**
         * The default text used when the JSON supplies none. It is plain display text, not a key
         * or format string.
         */
        private String off_site_text = "开启站外通知，不漏掉任何消息";
        /**
         * A number held as text. Parsed with Long.parseLong it gives 86400, a value that fits
         * easily in an int.
         */
        private String off_site_time = "86400";
        /**
         * A second numeric text, "3000". It is 3000 in whatever unit the caller applies, and the
         * caller must parse it.
         */
        private String off_site_show_time = "3000";
        /**
         * No initializer, so this stays null unless the JSON has a global_filter array. The list
         * the JSON supplies is stored as given.
         */
        private List<String> global_filter;
        /**
         * No default, unlike the switches above. Compare it with "1".equals(value) so that a null
         * value does not throw.
         */
        private String show_global_popup;

        public String getOff_site_enable() {
            return off_site_enable;
        }

        public String getOff_site_audio_video_enable() {
            return off_site_audio_video_enable;
        }

        public String getOff_site_message_enable() {
            return off_site_message_enable;
        }

        public String getOff_site_style() {
            return off_site_style;
        }

        public String getOff_site_text() {
            return off_site_text;
        }

        public String getOff_site_time() {
            return off_site_time;
        }

        public String getOff_site_show_time() {
            return off_site_show_time;
        }

        /**
         * Can return null, because global_filter has no initializer. Check it before iterating.
         */
        public List<String> getGlobal_filter() {
            return global_filter;
        }

        public String getShow_global_popup() {
            return show_global_popup;
        }

        public void setOff_site_enable(String off_site_enable) {
            this.off_site_enable = off_site_enable;
        }

        public void setOff_site_audio_video_enable(String off_site_audio_video_enable) {
            this.off_site_audio_video_enable = off_site_audio_video_enable;
        }

        public void setOff_site_message_enable(String off_site_message_enable) {
            this.off_site_message_enable = off_site_message_enable;
        }

        public void setOff_site_style(String off_site_style) {
            this.off_site_style = off_site_style;
        }

        public void setOff_site_text(String off_site_text) {
            this.off_site_text = off_site_text;
        }

        public void setOff_site_time(String off_site_time) {
            this.off_site_time = off_site_time;
        }

        public void setOff_site_show_time(String off_site_show_time) {
            this.off_site_show_time = off_site_show_time;
        }

        /**
         * Stores the caller's list reference. Changes the caller later makes to that list show up
         * through getGlobal_filter.
         */
        public void setGlobal_filter(List<String> global_filter) {
            this.global_filter = global_filter;
        }

        public void setShow_global_popup(String show_global_popup) {
            this.show_global_popup = show_global_popup;
        }
    }

    /**
     * Three navigation flags, each defaulting to "1". The outer discover_click_conf field is
     * created eagerly, so all three read "1" until the JSON says otherwise.
     */
    public static class DiscoverClickConfBean implements Serializable{
        private String click_blog_jump_follow = "1";// 点击动态图标是否跳我的关注。0：不允许；1：允许。默认为1。
        private String click_blog_jump_notice = "1";// 点击动态图标是否跳公告。0：不允许；1：允许。默认为1。
        private String click_live_jump_follow = "1";// 点击直播图标是否跳我的关注。0：不允许；1：允许。默认为1。

        public String getClick_blog_jump_follow() {
            return click_blog_jump_follow;
        }

        public String getClick_blog_jump_notice() {
            return click_blog_jump_notice;
        }

        public String getClick_live_jump_follow() {
            return click_live_jump_follow;
        }

        /**
         * Overwrites the "1" default with any string, null included. No check limits the value to
         * the "0"/"1" range described on the field.
         */
        public void setClick_blog_jump_follow(String click_blog_jump_follow) {
            this.click_blog_jump_follow = click_blog_jump_follow;
        }

        public void setClick_blog_jump_notice(String click_blog_jump_notice) {
            this.click_blog_jump_notice = click_blog_jump_notice;
        }

        public void setClick_live_jump_follow(String click_live_jump_follow) {
            this.click_live_jump_follow = click_live_jump_follow;
        }
    }


    /**
     * Five style values, one for each context named by the fields. All five default to "2", and
     * the outer gift_page_style field is created eagerly, so each reads "2" until replaced.
     */
    public static class GiftPageStyle implements Serializable {
        /**
         * A style code held as text, not a switch. A caller that branches on it must handle values
         * other than "2".
         */
        private String private_chat = "2";
        private String group_chat = "2";
        private String live_chat = "2";
        private String video_call = "2";
        private String intimate_imprint = "2";

        public String getPrivate_chat() {
            return private_chat;
        }

        public String getGroup_chat() {
            return group_chat;
        }

        public String getLive_chat() {
            return live_chat;
        }

        public String getVideo_call() {
            return video_call;
        }

        public String getIntimate_imprint() {
            return intimate_imprint;
        }

        public void setPrivate_chat(String private_chat) {
            this.private_chat = private_chat;
        }

        public void setGroup_chat(String group_chat) {
            this.group_chat = group_chat;
        }

        public void setLive_chat(String live_chat) {
            this.live_chat = live_chat;
        }

        public void setVideo_call(String video_call) {
            this.video_call = video_call;
        }

        public void setIntimate_imprint(String intimate_imprint) {
            this.intimate_imprint = intimate_imprint;
        }
    }

    /**
     * Two prompt texts chosen by the boy and girl fields. The outer retract_tips_desc field is
     * created eagerly, so both defaults are present without JSON.
     */
    public static class RetractTipsDesc implements Serializable {
        /**
         * The boy default is the plain notice text.
         */
        private String boy  = "对方撤回了一条消息";
        /**
         * The girl default repeats the boy text and adds a bracketed note. Replacing one field
         * through JSON or a setter leaves the other unchanged.
         */
        private String girl = "对方撤回了一条消息（对方撤回消息不影响收益）";

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }

    /**
     * Holds a duration, a switch and a popup description. Its switch field needs an annotation
     * because its JSON key is a Java keyword.
     */
    public static class TalkHangupRetainConf implements Serializable {
        /**
         * A time kept as text with no default. Check it for null before parsing.
         */
        private String talk_time;
        /**
         * switch is a reserved word in Java, so the field cannot have that name. The annotation
         * binds the JSON key "switch" to switchX for both reading and writing.
         */
        @SerializedName("switch")
        private String switchX;
        /**
         * A DialogButton with no initializer, so it stays null unless the JSON supplies a
         * popup_info object.
         */
        private DialogButton popup_info;

        public String getTalk_time() {
            return talk_time;
        }

        /**
         * The getter name follows the Java field name, switchX, and not the JSON key.
         */
        public String getSwitchX() {
            return switchX;
        }

        public DialogButton getPopup_info() {
            return popup_info;
        }

        public void setTalk_time(String talk_time) {
            this.talk_time = talk_time;
        }

        public void setSwitchX(String switchX) {
            this.switchX = switchX;
        }

        public void setPopup_info(DialogButton popup_info) {
            this.popup_info = popup_info;
        }
    }

    /**
     * Three strings with no defaults. The outer lucky_box field is also uninitialized, so check
     * both levels for null.
     */
    public static class LuckyBox implements Serializable {
        /**
         * A price kept as text. A caller must parse it and handle null.
         */
        private String room_show_price;
        private String user_show_price;
        private String gift_label;

        public String getRoom_show_price() {
            return room_show_price;
        }

        public String getUser_show_price() {
            return user_show_price;
        }

        public String getGift_label() {
            return gift_label;
        }

        public void setRoom_show_price(String room_show_price) {
            this.room_show_price = room_show_price;
        }

        public void setUser_show_price(String user_show_price) {
            this.user_show_price = user_show_price;
        }

        public void setGift_label(String gift_label) {
            this.gift_label = gift_label;
        }
    }

    /**
     * Three string fields with defaults plus a list and a popup with none. The outer
     * setting_float_item field is not initialized, so the whole object can be null.
     */
    public static class SettingFloatItem implements Serializable {
        /**
         * Starts as "" rather than null, so a caller can test its length without a null check
         * unless the JSON sends an explicit null.
         */
        private String setting_item_red_text = "";
        /**
         * The switch for the permanent tip defaults to "0", so the tip stays off unless the JSON
         * turns it on.
         */
        private String permanent_tips_enable = "0";
        private String permanent_tips_text   = "";
        /**
         * No initializer, so this is null when the JSON has no setting_item_list.
         * AudioSettingItemBean has no import, so it resolves in this package.
         */
        private List<AudioSettingItemBean> setting_item_list;
        /**
         * A DialogPopupBean that stays null unless the JSON provides one.
         */
        private DialogPopupBean dialog_popup;

        public String getSetting_item_red_text() {
            return setting_item_red_text;
        }

        public String getPermanent_tips_enable() {
            return permanent_tips_enable;
        }

        public String getPermanent_tips_text() {
            return permanent_tips_text;
        }

        public List<AudioSettingItemBean> getSetting_item_list() {
            return setting_item_list;
        }

        public DialogPopupBean getDialog_popup() {
            return dialog_popup;
        }

        public void setSetting_item_red_text(String setting_item_red_text) {
            this.setting_item_red_text = setting_item_red_text;
        }

        public void setPermanent_tips_enable(String permanent_tips_enable) {
            this.permanent_tips_enable = permanent_tips_enable;
        }

        public void setPermanent_tips_text(String permanent_tips_text) {
            this.permanent_tips_text = permanent_tips_text;
        }

        public void setSetting_item_list(List<AudioSettingItemBean> setting_item_list) {
            this.setting_item_list = setting_item_list;
        }

        public void setDialog_popup(DialogPopupBean dialog_popup) {
            this.dialog_popup = dialog_popup;
        }
    }

    /**
     * Five icon entries, one field each. Each uses its own nested class even though all five
     * classes have the same three string fields, so one entry type cannot be assigned to another
     * field.
     */
    public static class PrivateChatIconStatusList implements Serializable {
        /**
         * Null unless the JSON has an expression object, like the other four icon fields.
         */
        private ExpressionBean expression;
        private GiftBean gift;
        private PicBean pic;
        private VideoBean video;
        private RedbagBean redbag;

        public ExpressionBean getExpression() {
            return expression;
        }

        public GiftBean getGift() {
            return gift;
        }

        public PicBean getPic() {
            return pic;
        }

        public VideoBean getVideo() {
            return video;
        }

        public RedbagBean getRedbag() {
            return redbag;
        }

        public void setExpression(ExpressionBean expression) {
            this.expression = expression;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public void setRedbag(RedbagBean redbag) {
            this.redbag = redbag;
        }

        /**
         * Holds the red-point flag, the name and the subicon for one chat icon. All three fields
         * are unset strings.
         */
        public static class ExpressionBean implements Serializable {
            /**
             * A flag kept as text with no default. A test such as "1".equals(getIs_redpoint())
             * treats null as off without throwing.
             */
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        /**
         * Same three fields as ExpressionBean, but a separate type tied to the gift field.
         */
        public static class GiftBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        /**
         * Same three fields as ExpressionBean, but a separate type tied to the pic field.
         */
        public static class PicBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        /**
         * Same three fields as ExpressionBean, but a separate type tied to the video field.
         */
        public static class VideoBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        /**
         * Same three fields as ExpressionBean, but a separate type tied to the redbag field.
         */
        public static class RedbagBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }
    }

    /**
     * A switch, a tip string and two nested objects: one holds message text, the other describes a
     * popup. None of the four has a default, so each can be null independently.
     */
    public static class BlogGuideMessageConf implements Serializable {
        private String blog_guide_message_set_tip;
        /**
         * A switch kept as text with no default. When the JSON leaves it out it is null, not "0".
         */
        private String blog_guide_message_enable;
        /**
         * Holds the comment and praise texts. Null when the JSON has no such object.
         */
        private BlogGuideMessageContentBean blog_guide_message_content;
        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;

        public String getBlog_guide_message_set_tip() {
            return blog_guide_message_set_tip;
        }

        public String getBlog_guide_message_enable() {
            return blog_guide_message_enable;
        }

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return blog_guide_message_content;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return blog_guide_message_popup_conf;
        }

        public void setBlog_guide_message_set_tip(String blog_guide_message_set_tip) {
            this.blog_guide_message_set_tip = blog_guide_message_set_tip;
        }

        public void setBlog_guide_message_enable(String blog_guide_message_enable) {
            this.blog_guide_message_enable = blog_guide_message_enable;
        }

        public void setBlog_guide_message_content(BlogGuideMessageContentBean blog_guide_message_content) {
            this.blog_guide_message_content = blog_guide_message_content;
        }

        public void setBlog_guide_message_popup_conf(BlogGuideMessagePopupConfBean blog_guide_message_popup_conf) {
            this.blog_guide_message_popup_conf = blog_guide_message_popup_conf;
        }

        /**
         * Two pairs of strings, each a short field with a matching _body field, all unset by
         * default.
         */
        public static class BlogGuideMessageContentBean implements Serializable {
            private String comments;
            private String comments_body;
            private String praise;
            private String praise_body;

            public String getComments() {
                return comments;
            }

            public String getComments_body() {
                return comments_body;
            }

            public String getPraise() {
                return praise;
            }

            public String getPraise_body() {
                return praise_body;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setComments_body(String comments_body) {
                this.comments_body = comments_body;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPraise_body(String praise_body) {
                this.praise_body = praise_body;
            }
        }

        /**
         * A popup description: title, content, type, tip and a button list. Nothing here is
         * initialized.
         */
        public static class BlogGuideMessagePopupConfBean implements Serializable {
            private String title;
            private String content;
            private String type;
            private String tip;
            /**
             * The list of buttons can be null or empty. The order in the list is the order the
             * JSON array gives.
             */
            private List<ButtonBean> button;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getType() {
                return type;
            }

            public String getTip() {
                return tip;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * A single text field. Each entry in the button list is one of these.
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

    /**
     * Three entries, each of its own one-field type. All three types hold only repeat_num, yet the
     * fields cannot take each other's types.
     */
    public static class ReleaseButtonConf implements Serializable {
        private ReleaseButtonConfBlog blog;
        private ReleaseButtonConfStory story;
        private ReleaseButtonConfMyBlog my_blog;

        public ReleaseButtonConfBlog getBlog() {
            return blog;
        }

        /**
         * Getters and setters here are ordered blog, my_blog, story, which differs from the field
         * order. The order has no effect, since Gson binds by field and not by accessor.
         */
        public ReleaseButtonConfMyBlog getMy_blog() {
            return my_blog;
        }

        public ReleaseButtonConfStory getStory() {
            return story;
        }

        public void setBlog(ReleaseButtonConfBlog blog) {
            this.blog = blog;
        }

        public void setMy_blog(ReleaseButtonConfMyBlog my_blog) {
            this.my_blog = my_blog;
        }

        public void setStory(ReleaseButtonConfStory story) {
            this.story = story;
        }
    }

    /**
     * Holds only repeat_num for the blog entry.
     */
    public static class ReleaseButtonConfBlog implements Serializable {
        /**
         * A count held as text with no default. Parse it and handle null before using it as a
         * number.
         */
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Holds only repeat_num for the my_blog entry, the same shape as ReleaseButtonConfBlog.
     */
    public static class ReleaseButtonConfMyBlog implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Holds only repeat_num for the story entry, the same shape as the two classes above.
     */
    public static class ReleaseButtonConfStory implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * A single string, task_list. The outer class reuses this one type for four separate fields:
     * gdt_pre_ad_id, video_ad_id, video_ad_id_aggregation and zj_pre_ad_id.
     */
    public static class VideoAdId implements Serializable {
        /**
         * The whole value arrives as one string even though its name reads like a list. Any
         * splitting into parts is left to the caller.
         */
        private String task_list;

        public String getTask_list() {
            return task_list;
        }

        public void setTask_list(String task_list) {
            this.task_list = task_list;
        }
    }

    /**
     * A display type and three appearance values, all strings with no defaults.
     */
    public static class NearlistFloaterConfData implements Serializable {
        private String show_type;
        /**
         * Both colors are stored as raw text. Parsing them into color ints is left to the caller
         * and fails on a malformed string.
         */
        private String startColor;
        private String endColor;
        /**
         * Transparency is text as well. A caller must parse it into whatever numeric range it
         * needs.
         */
        private String transparency;

        public String getShow_type() {
            return show_type;
        }

        public String getStartColor() {
            return startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public String getTransparency() {
            return transparency;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }
    }

    /**
     * Three description strings, none initialized. The outer real_name_desc field may itself be
     * null.
     */
    public static class RealNameDescData implements Serializable {
        private String desc;
        private String copy_desc;
        private String click_desc;

        public String getDesc() {
            return desc;
        }

        public String getCopy_desc() {
            return copy_desc;
        }

        public String getClick_desc() {
            return click_desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setCopy_desc(String copy_desc) {
            this.copy_desc = copy_desc;
        }

        public void setClick_desc(String click_desc) {
            this.click_desc = click_desc;
        }
    }

    /**
     * One popup entry. The outer quit_popup field is a list of these, so several entries can
     * arrive together.
     */
    public static class QuitPopup implements Serializable {
        /**
         * Four string constants for comparison with the type field. A type the JSON sends outside
         * these four strings matches none of them.
         */
        public static final String TYPE_UNREAD_MESSAGES = "unread_messages";//未读消息
        public static final String TYPE_MATCH_VOICE = "match_voice";//语音配对
        public static final String TYPE_MATCH_VIDEO = "match_video";//视频配对
        public static final String TYPE_OTHER = "other";//其他未知弹窗
        /**
         * Compare with QuitPopup.TYPE_UNREAD_MESSAGES.equals(type) so that a null type does not
         * throw.
         */
        private String type;
        private String img_url;
        private String desc;
        /**
         * girl_desc and boy_desc sit beside the general desc. All three are unset, and this class
         * holds no rule for choosing among them.
         */
        private String girl_desc;
        private String boy_desc;
        private String left_button;
        private String right_button;
        /**
         * An interval held as text with no default. Parse it before use and handle null.
         */
        private String time_interval;
        /**
         * A user id as a string. No check is made on its form.
         */
        private String userid;

        public String getType() {
            return type;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getDesc() {
            return desc;
        }

        public String getGirl_desc() {
            return girl_desc;
        }

        public String getBoy_desc() {
            return boy_desc;
        }

        public String getLeft_button() {
            return left_button;
        }

        public String getRight_button() {
            return right_button;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public String getUserid() {
            return userid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGirl_desc(String girl_desc) {
            this.girl_desc = girl_desc;
        }

        public void setBoy_desc(String boy_desc) {
            this.boy_desc = boy_desc;
        }

        public void setLeft_button(String left_button) {
            this.left_button = left_button;
        }

        public void setRight_button(String right_button) {
            this.right_button = right_button;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Seven strings plus a nested RingNotification, none of them initialized. The outer
     * message_conf field is null when the JSON omits it.
     */
    public static class MessageConf implements Serializable {
        /**
         * A type code kept as text. Callers must compare strings, not numbers.
         */
        private String masked_type;
        private String mask_face_title;
        private String front_chat;
        private String front_other;
        private String behind;
        /**
         * Both push flags here are unset strings. A missing key gives null, not "0".
         */
        private String is_local_push;
        private String is_push_ring;

        /**
         * Null unless the JSON supplies a ring_notification object.
         */
        private RingNotification ring_notification;

        public String getMasked_type() {
            return masked_type;
        }

        public String getMask_face_title() {
            return mask_face_title;
        }

        public String getFront_chat() {
            return front_chat;
        }

        public String getFront_other() {
            return front_other;
        }

        public String getBehind() {
            return behind;
        }

        public String getIs_local_push() {
            return is_local_push;
        }

        public String getIs_push_ring() {
            return is_push_ring;
        }

        public RingNotification getRing_notification() {
            return ring_notification;
        }

        public void setMasked_type(String masked_type) {
            this.masked_type = masked_type;
        }

        public void setMask_face_title(String mask_face_title) {
            this.mask_face_title = mask_face_title;
        }

        public void setFront_chat(String front_chat) {
            this.front_chat = front_chat;
        }

        public void setFront_other(String front_other) {
            this.front_other = front_other;
        }

        public void setBehind(String behind) {
            this.behind = behind;
        }

        public void setIs_local_push(String is_local_push) {
            this.is_local_push = is_local_push;
        }

        public void setIs_push_ring(String is_push_ring) {
            this.is_push_ring = is_push_ring;
        }

        public void setRing_notification(RingNotification ring_notification) {
            this.ring_notification = ring_notification;
        }

        /**
         * Four strings, nested inside MessageConf: a description, a button text, a default switch
         * and a visibility flag.
         */
        public static class RingNotification implements Serializable {
            private String desc;
            private String button_desc;
            /**
             * A default-state flag stored as text, with no default of its own.
             */
            private String default_switch;
            private String is_show;

            public String getDesc() {
                return desc;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public String getDefault_switch() {
                return default_switch;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public void setDefault_switch(String default_switch) {
                this.default_switch = default_switch;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }
        }
    }

    /**
     * Five strings describing one popup, none with a default.
     */
    public static class UploadInfoPopupEntity implements Serializable {
        /**
         * A flag held as text. Compare it with String.equals and allow for null.
         */
        private String is_eject;
        private String button;
        private String title;
        /**
         * An interval held as text. Parse it before use and handle null.
         */
        private String interval_time;
        private String tag;

        public String getIs_eject() {
            return is_eject;
        }

        public String getButton() {
            return button;
        }

        public String getTitle() {
            return title;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public String getTag() {
            return tag;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Four strings describing an avatar-upload popup. This is one of two nested classes here that
     * fix serialVersionUID.
     */
    public static class UploadAvatarPopupEntity implements Serializable {
        /**
         * A fixed stream id. Java serialization can then read a stored instance after compatible
         * edits to the class, whereas classes here without one get a computed id that changes when
         * their members change.
         */
        private static final long serialVersionUID = 4284674191017887070L;

        private String is_eject;
        private String img_url;
        private String slogan;
        private String interval_time;

        public String getIs_eject() {
            return is_eject;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }
    }

    /**
     * Five strings for a family entry, none initialized. The outer family_list field can be null.
     */
    public static class FamilyListBean implements Serializable {
        private String is_show;
        private String img_url;
        private String name;
        private String desc;
        /**
         * A flag stored as text, separate from is_show. Each has to be checked on its own.
         */
        private String hide_family;

        public String getIs_show() {
            return is_show;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getHide_family() {
            return hide_family;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHide_family(String hide_family) {
            this.hide_family = hide_family;
        }
    }

    /**
     * Four popup strings. This class also pins serialVersionUID, as UploadAvatarPopupEntity does.
     */
    public static class ImgSecretaryPopupSet implements Serializable {
        /**
         * Keeps the serialized form of this class readable after compatible changes. Removing or
         * editing it can make existing serialized data fail with InvalidClassException.
         */
        private static final long serialVersionUID = 4845214532505122492L;

        private String secret_popup;
        private String private_popup;
        private String family_popup;
        private String chat_popup;

        public String getSecret_popup() {
            return secret_popup;
        }

        public String getPrivate_popup() {
            return private_popup;
        }

        public String getFamily_popup() {
            return family_popup;
        }

        public String getChat_popup() {
            return chat_popup;
        }

        public void setSecret_popup(String secret_popup) {
            this.secret_popup = secret_popup;
        }

        public void setPrivate_popup(String private_popup) {
            this.private_popup = private_popup;
        }

        public void setFamily_popup(String family_popup) {
            this.family_popup = family_popup;
        }

        public void setChat_popup(String chat_popup) {
            this.chat_popup = chat_popup;
        }
    }

    /**
     * Two lists of the same Chat type, one under chat and one under room_chat. Either list can be
     * null on its own.
     */
    public static class GameConf implements Serializable {
        private List<Chat> chat;
        private List<Chat> room_chat;

        public List<Chat> getChat() {
            return chat;
        }

        public List<Chat> getRoom_chat() {
            return room_chat;
        }

        public void setChat(List<Chat> chat) {
            this.chat = chat;
        }

        public void setRoom_chat(List<Chat> room_chat) {
            this.room_chat = room_chat;
        }

        /**
         * A visibility flag and a type string, both unset. Each list entry is one of these.
         */
        public static class Chat implements Serializable {
            private String is_show;
            private String type;

            public String getIs_show() {
                return is_show;
            }

            public String getType() {
                return type;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    //礼物发送配置
    public static class SendConfigEntity implements Serializable {
        /**
         * A primitive int, so it can never be null. Under Gson's default mapping an explicit JSON
         * null leaves it at 0, and a non-numeric JSON value fails the whole parse.
         */
        private int time = 0;
        /**
         * Also defaults to 0. A caller cannot tell "sent as 0" from "not sent".
         */
        private int num  = 0;

        public int getNum() {
            return num;
        }

        public int getTime() {
            return time;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Three public fields with no accessors. Callers read them directly, so each field can be null
     * when the JSON has no object under that key.
     */
    public static class SendGiftConfig implements Serializable {
        /**
         * The chat settings as a SendConfigEntity. room and live are separate instances with their
         * own time and num.
         */
        public SendConfigEntity chat;
        public SendConfigEntity room;
        public SendConfigEntity live;
    }

    //绑定号码提示信息
    public static class BindingNumberPopup implements Serializable {
        /**
         * A popup flag kept as text with no default.
         */
        private String mobile_popup;

        /**
         * A position code stored as text. This class holds no rule for which values are valid.
         */
        private String position;

        private String skip_button;

        private String slogan;

        public String getMobile_popup() {
            return mobile_popup;
        }

        public String getPosition() {
            return position;
        }

        public String getSkip_button() {
            return skip_button;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setMobile_popup(String mobile_popup) {
            this.mobile_popup = mobile_popup;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setSkip_button(String skip_button) {
            this.skip_button = skip_button;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * An image URL, a message and a time, all unset strings.
     */
    public static class OpenPushWindow implements Serializable {

        private String img_url;
        private String msg;
        /**
         * A time held as text. Parse it before use and handle null.
         */
        private String time;

        public String getImg_url() {
            return img_url;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Three unset strings and an is_show flag that defaults to "1". The outer intimacy_list field
     * is not initialized, so that default exists only once an IntimacyList is created.
     */
    public static class IntimacyList implements Serializable {
        private String icon;
        private String slogan;
        private String title;
        /**
         * Defaults to "1", so a created IntimacyList counts as shown until the JSON or a setter
         * changes it.
         */
        private String is_show = "1";

        public String getIcon() {
            return icon;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The fields from here up to zj_pre_ad_id have no initializers. Each is null (or 0 for an int)
     * when the JSON leaves its key out.
     */
    private String                                      accost_push_text;
    private String                                      accost_text;//特效搭讪文本
    private String                                      accost_timeout_del_status;
    private String                                      accost_timeout_del_time;
    /**
     * A list with no default. Null is possible, so check it before calling contains or iterating.
     */
    private List<String>                                ad_ban_platform;
    private String                                      airdrop_play_sound;
    private String                                      avatar_rotation;
    private String                                      avatar_verify_apply_desc;//头像认证申请描述
    private BindingNumberPopup                          binding_number_popup;
    private BlogGuideMessageConf                        blog_guide_message_conf;
    private String                                      blog_popup;
    /**
     * A list of RankingListType entries. It is null when absent, and its order follows the JSON
     * array.
     */
    private List<RankingListType>                       blog_tabs;
    private String                                      call_no_push;
    private String                                      can_use_pk_sei;
    private String                                      charge_popup_style;
    /**
     * A ChatShowIntimateBean that stays null unless the JSON supplies an object.
     */
    private ChatShowIntimateBean                        chat_show_intimate; //是否显示亲密点信息
    /**
     * A list that stays null when the key is absent. An empty JSON array gives an empty list
     * rather than null.
     */
    private List<String>                                clear_cache_list;//清除本地内存缓存
    private List<String>                                cp_list_sort;
    /**
     * Null when absent. An empty list and a null list have to be handled as two separate cases.
     */
    private List<String>                                default_avatar_key;//默认没有头像用户展示的默认头像key
    private String                                      del_myphoto_tips_text;
    private String                                      del_myphoto_title_text;
    private String                                      emoji_type;
    private ExpressionConfigBean                        expression_conf;
    private FamilyListBean                              family_list; //家族
    private String                                      filter_position_keyword; //地点过滤关键词
    /**
     * Two popup payloads of different types, RechargeData and FirstChargePopupBean. Each is set on
     * its own.
     */
    private RechargeData                                first_charge_new_popup;
    private FirstChargePopupBean                        first_charge_popup;//首充弹窗
    /**
     * A style code kept as text. The two popup objects beside it are separate fields that this
     * string does not select between.
     */
    private String                                      first_charge_popup_style;//首充弹窗类型
    private GameConf                                    game_conf;
    private String                                      gameinvitation_timeend_tips;//游戏邀请倒计时结束提示
    /**
     * One of four fields that share the VideoAdId type. Each is bound to its own JSON key.
     */
    private VideoAdId                                   gdt_pre_ad_id;
    private List<String>                                gif_keyword;
    /**
     * A list of HomeTopFucEntity. Its order is the order of the JSON array.
     */
    private List<HomeTopFucEntity>                      head_tabs;
    private ImgSecretaryPopupSet                        img_secretary_popup_set;
    private List<String>                                info_sort;
    /**
     * Null when the JSON has no intimacy_list key, so the is_show default inside IntimacyList is
     * not reached until an instance exists.
     */
    private IntimacyList                                intimacy_list;
    private String                                      is_show_edit_aboutme;
    private String                                      light_tag_album;
    private String                                      light_tag_blog;
    private String                                      light_tag_introduce;
    private String                                      light_tag_marriage;
    private LuckyBox                                    lucky_box;
    private String                                      match_duration;
    private MessageConf                                 message_conf;//消息设置
    private String                                      message_list_avatar_tag;
    private String                                      message_list_receive_batch;
    private String                                      message_list_receive_like;
    private String                                      message_push_list_receive_batch;
    private String                                      message_push_list_receive_like;
    /**
     * Per the existing note this holds a millisecond delay, but as text. A caller must parse it,
     * and null is possible.
     */
    private String                                      msg_loading_delay;//消息列表loading消失延迟毫秒单位
    private String                                      msglist_chatroom_show;
    private String                                      my_car_tag;
    /**
     * A list of lists: each inner list is one group of MeMenuBean. Either level can be empty, and
     * the outer list is null when absent.
     */
    private List<List<MeMenuBean>>                      my_menu_new;
    private String                                      my_ring_tag;
    /**
     * A primitive int, so it reads 0 when the key is absent. Gson rejects a non-numeric JSON value
     * for it.
     */
    private int                                         near_list_show_large_album;
    private NearlistFloaterConfData                     nearlist_floater_conf;
    private String                                      nearlist_floater_enable;
    /**
     * A color held as text. Parsing it into a color value is left to the caller.
     */
    private String                                      new_msg_notice_color; //私信列表新消息气泡颜色
    private String                                      newslist_show_message;
    private String                                      open_notice_subtitle;
    private String                                      open_notice_title;
    private OpenPushWindow                              open_push_window;
    private PayBottomConf                               pay_bottom_conf; //支付页屏蔽配置
    private PrivateChatIconStatusList                   private_chat_icon_status_list;
    private String                                      private_chat_out_bubble_content; //消息气泡外文案，为空时不显示
    private String                                      private_chat_quickaccost_show;
    private String                                      private_chat_treeicon_show;
    /**
     * A list of QuitPopup, so several popup entries of different types can arrive together. It is
     * null when the key is absent.
     */
    private List<QuitPopup>                             quit_popup;//点击关闭引导内容
    private RealNameDescData                            real_name_desc; //实名认证描述
    /**
     * RedPointBean has no import, so it resolves in this package.
     */
    private RedPointBean                                redpoint_set_list;
    private ReleaseButtonConf                           release_button_conf;
    private String                                      search_age_style;
    private SearchConfigData                            search_conf;
    private List<SearchParameterEntity>                 search_date;//搜索菜单
    private String                                      search_education_style;
    private String                                      search_height_style;
    private String                                      search_income_style;
    private String                                      search_type;
    private String                                      search_verify_style;
    /**
     * A SendGiftConfig with no default. Check this field, then each of its public fields, for
     * null.
     */
    private SendGiftConfig                              send_gift_conf;
    private UploadInfoPopupEntity                       set_user_popup;
    private SettingFloatItem                            setting_float_item;
    /**
     * Read and written by getVideoConfigData and setVideoConfigData, whose names differ from the
     * field. Gson still binds the JSON key shengwang_conf, because it maps fields, not accessors.
     */
    private VideoConfigData                             shengwang_conf;                  // 声网配置
    private String                                      show_avatar_verify_line;
    private String                                      show_certification_center;
    private String                                      show_chat_chatterbox_icon;
    private String                                      show_chat_gallery_icon;
    private String                                      show_chat_game_icon;
    private String                                      show_chat_info_card;
    private String                                      show_chat_position;
    private String                                      show_family_not_disturb;
    private String                                      show_family_not_disturb_user;
    private String                                      show_list_heart_level;
    private String                                      show_message_redbag;
    private String                                      show_my_avatar_verify;
    private String                                      show_my_avatar_verify_text;
    private String                                      show_notice_input_plussign;
    private String                                      show_push_blog_location;
    private String                                      show_push_blog_voice;
    private String                                      show_signin_entrance;
    private String                                      show_sync_to_blog;
    private String                                      show_sync_to_blog_limit;
    private String                                      show_upavatar_popup_cert;
    private String                                      show_upavatar_popup_my;
    private String                                      signsound_checking_notice;                //审核中通知文案
    private String                                      signsound_title;                      // 签名语音title文案
    private String                                      signtext_default;                         //签名默认文案
    private String                                      sm_chat_enable;
    private String                                      sm_room_enable;
    private String                                      sound_mode;
    private TalkHangupRetainConf                        talk_hangup_retain_conf;   //通话挂断提示
    private String                                      transfer_family;
    private UploadAvatarPopupEntity                     upload_avatar_popup;
    private String                                      use_origin_pk_logic;
    private String                                      user_accost_animation;
    private String                                      user_accost_animation_type;
    private String                                      user_open_notice_num;//公开通知条数
    /**
     * A list of MenuData, a type in this package. It is null when the key is absent.
     */
    private List<MenuData>                              userchat_bottom_menu;
    private String                                      userpage_cert_style;
    private String                                      userpage_del_num_cache;
    private String                                      userpage_show_nobility_arrow;
    private VideoAdId                                   video_ad_id;
    private VideoAdId                                   video_ad_id_aggregation;
    private String                                      watch_help_url;
    private String                                      wechat_official_account_ercode;           //关注微信公众号二维码
    private String                                      weibo_page_url;
    private WordLimit                                   word_limit;
    /**
     * The same VideoConfigData type as shengwang_conf, held apart under its own key. The two are
     * independent instances.
     */
    private VideoConfigData                             yx_conf;// 云信配置
    private VideoAdId                                   zj_pre_ad_id;
    /**
     * From here on most fields have initializers, so a key the JSON omits leaves its default in
     * place. Under Gson's default mapping an explicit JSON null still overwrites the default.
     */
    private String                                      family_list_title = "家族";
    private String                                      show_list_heart = "0";
    /**
     * Created eagerly, so getPermission_dialog returns a non-null object until a setter or an
     * explicit JSON null replaces it.
     */
    private PermissionDialogBean                        permission_dialog = new PermissionDialogBean();//权限弹框提示文字
    private String                                      anchor_join_zego = "1";
    /**
     * Starts as "" rather than null, so string methods can be called on it by default.
     */
    private String                                      pic_check_text = "";
    private String                                      ad_init_pre = "1";
    /**
     * Starts as an empty ArrayList, so contains() and iteration work without a null check until
     * the JSON or a setter replaces the list.
     */
    private List<AvatarShowBean>                        avatar_frame_show_list = new ArrayList<>();
    /**
     * Created eagerly, so the ten CallConfig defaults exist even when the JSON has no call_config.
     */
    private CallConfig                                  call_config            = new CallConfig();
    private String                                      call_pullup = "1";
    private String                                      chat_history_enter   = "1";
    private String                                      use_h_m             = "0";
    private String                                      me_tab_cp_badge = "1";
    private String                                      user_native_real_man = "1";
    private String                                      show_guard_dialog_style = "1";
    private String                                      main_tab_header_info = "1";
    private String                                      tab_message_header = "0";
    /**
     * Created eagerly, so the switch and prompt defaults of SoundTranslateConf are present without
     * JSON.
     */
    private SoundTranslateConf                          sound_translate_conf = new SoundTranslateConf(); //声音转文字配置
    /**
     * Created eagerly, so the seven OffSiteConf defaults are present. Its two uninitialized fields
     * still start null.
     */
    private OffSiteConf                                 off_site_conf = new OffSiteConf();//站外通知配置
    /**
     * This toast text and the two after it default to "". An empty string is a valid value here,
     * separate from null.
     */
    private String                                      auto_answer_toast = "";//自动接听开启提示
    private String                                      hang_up_on_toast = "";//挂断时挂断提示
    private String                                      abnormal_hang_up_toast = "";//异常挂断时提示
    /**
     * Created eagerly, so all three click flags read "1" without JSON.
     */
    private DiscoverClickConfBean                       discover_click_conf = new DiscoverClickConfBean();
    private String                                      select_photo_chat_tips = "";//聊天选择图片界面提示
    private String                                      select_photo_album_tips = "";// 选择图片界面提示
    private String                                      huhun_cache = "0";
    private String                                      light_flash = "1";
    private String                                      show_point_in_chat_right      = "1";
    /**
     * Holds a decimal, "9.9". Integer.parseInt would throw NumberFormatException on it, so a
     * numeric read must use a decimal parse such as Float.parseFloat.
     */
    private String                                      show_gift_combo_time      = "9.9";
    /**
     * Created eagerly. Its accessors are named getGiftPageStyle and setGiftPageStyle, while Gson
     * still binds the JSON key gift_page_style.
     */
    private GiftPageStyle                               gift_page_style = new GiftPageStyle();
    private String                                      accost_button_text_style = "2";
    private String                                      message_list_has_intimacy_sort = "1";
    private String                                      first_new_charge = "1";
    /**
     * Four related values follow: a switch that defaults to "0", two times that default to "3",
     * and a count that defaults to "5". All are text.
     */
    private String                                      next_unread_button_show = "0"; //新消息提示开关 0隐藏  1开启
    private String                                      next_unread_button_show_time = "3"; //新消息提示显示时间
    private String                                      manual_unread_show_time = "3";
    private String                                      next_unread_button_show_count = "5";
    /**
     * Created eagerly, so both retract texts exist without JSON.
     */
    private RetractTipsDesc                             retract_tips_desc = new RetractTipsDesc();
    private String                                      roomlist_show_my_family = "1";
    private String                                      roomlist_show_visit_family = "1";
    private String                                      myroom_switch = "1";
    private String                                      roomshow_message_list = "1";
    private String                                      message_list_family_sign = "1";
    /**
     * The only initializer in this block written without spaces around "=". It defaults to "2", a
     * style code rather than a switch.
     */
    private String                                      payment_style="2";
    private String                                      batch_accost_button = "";
    private String                                      join_family_time = "0";
    private String                                      blog_show_type       = "1";
    private String                                      video_auto_play = "0";
    private String                                      tips_style           = "1";
    private String                                      search_style = "1";
    private String                                      search_city_style = "1";
    /**
     * This field and album_stop_time both default to "2" as text. Parse them before using them as
     * durations.
     */
    private String                                      avatar_stop_time     = "2";
    private String                                      album_stop_time      = "2";
    private String                                      show_switch          = "0";
    private String                                      gdt_app_id           = "YOUR_GDT_APP_ID"; //广点通 AppId
    private String                                      userinfo_page_style = "5";
    private String                                      kits_timeout_del_time = "0";
    private String                                      accost_button_text = "搭讪";
    private String                                      text_accost_status = "1";
    private String                                      show_teenagers_model_port = "1";
    private String                                      show_personalized_recommend_port = "1";
    private String                                      search_page_style = "2";
    private String                                      medal_page_style = "2";
    private String                                      show_cupid_accost_corner = "1";
    /**
     * Built with String.valueOf(86400000L), which stores the text "86400000" with no L suffix.
     * That value fits in an int, so Integer.parseInt succeeds on the default.
     */
    private String                                      location_popup_interval_time = String.valueOf(86400000L);
    private String                                      accost_change_status = "1";
    private String                                      show_summon_msg_notice = "0";
    private String                                      live_model = "1";
    private String                                      first_charge = "1";
    /**
     * A primitive int defaulting to 0. Like near_list_show_large_album, it cannot be null.
     */
    private int                                         search_enable       = 0;
    private String                                      quick_message       = "1";
    private String                                      show_like_sum       = "1";
    private String                                      userpage_video_type = "2";
    /**
     * The last initialized field, defaulting to "0" as text.
     */
    private String                                      userpage_show_header_nobility = "0";

    public String getAbnormal_hang_up_toast() {
        return abnormal_hang_up_toast;
    }

    public String getAccost_button_text() {
        return accost_button_text;
    }

    public String getAccost_button_text_style() {
        return accost_button_text_style;
    }

    public String getAccost_change_status() {
        return accost_change_status;
    }

    public String getAccost_push_text() {
        return accost_push_text;
    }

    public String getAccost_text() {
        return accost_text;
    }

    public String getAccost_timeout_del_status() {
        return accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return accost_timeout_del_time;
    }

    /**
     * Can return null, because ad_ban_platform has no initializer.
     */
    public List<String> getAd_ban_platform() {
        return ad_ban_platform;
    }

    public String getAd_init_pre() {
        return ad_init_pre;
    }

    public String getAirdrop_play_sound() {
        return airdrop_play_sound;
    }

    public String getAlbum_stop_time() {
        return album_stop_time;
    }

    public String getAnchor_join_zego() {
        return anchor_join_zego;
    }

    public String getAuto_answer_toast() {
        return auto_answer_toast;
    }

    /**
     * Returns the stored list itself, not a copy. Elements a caller adds go into this object's
     * state.
     */
    public List<AvatarShowBean> getAvatar_frame_show_list() {
        return avatar_frame_show_list;
    }

    public String getAvatar_rotation() {
        return avatar_rotation;
    }

    public String getAvatar_stop_time() {
        return avatar_stop_time;
    }

    public String getAvatar_verify_apply_desc() {
        return avatar_verify_apply_desc;
    }

    public String getBatch_accost_button() {
        return batch_accost_button;
    }

    public BindingNumberPopup getBinding_number_popup() {
        return binding_number_popup;
    }

    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return blog_guide_message_conf;
    }

    public String getBlog_popup() {
        return blog_popup;
    }

    public String getBlog_show_type() {
        return blog_show_type;
    }

    public List<RankingListType> getBlog_tabs() {
        return blog_tabs;
    }

    /**
     * Non-null by default because of the eager initializer. After setCall_config(null) or an
     * explicit JSON null it returns null.
     */
    public CallConfig getCall_config() {
        return call_config;
    }

    public String getCall_no_push() {
        return call_no_push;
    }

    public String getCall_pullup() {
        return call_pullup;
    }

    public String getCan_use_pk_sei() {
        return can_use_pk_sei;
    }

    public String getCharge_popup_style() {
        return charge_popup_style;
    }

    public String getChat_history_enter() {
        return chat_history_enter;
    }

    public ChatShowIntimateBean getChat_show_intimate() {
        return chat_show_intimate;
    }

    public List<String> getClear_cache_list() {
        return clear_cache_list;
    }

    public List<String> getCp_list_sort() {
        return cp_list_sort;
    }

    public List<String> getDefault_avatar_key() {
        return default_avatar_key;
    }

    public String getDel_myphoto_tips_text() {
        return del_myphoto_tips_text;
    }

    public String getDel_myphoto_title_text() {
        return del_myphoto_title_text;
    }

    public DiscoverClickConfBean getDiscover_click_conf() {
        return discover_click_conf;
    }

    public String getEmoji_type() {
        return emoji_type;
    }

    public ExpressionConfigBean getExpression_conf() {
        return expression_conf;
    }

    public FamilyListBean getFamily_list() {
        return family_list;
    }

    public String getFamily_list_title() {
        return family_list_title;
    }

    public String getFilter_position_keyword() {
        return filter_position_keyword;
    }

    public String getFirst_charge() {
        return first_charge;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public FirstChargePopupBean getFirst_charge_popup() {
        return first_charge_popup;
    }

    public String getFirst_charge_popup_style() {
        return first_charge_popup_style;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    public GameConf getGame_conf() {
        return game_conf;
    }

    public String getGameinvitation_timeend_tips() {
        return gameinvitation_timeend_tips;
    }

    public String getGdt_app_id() {
        return gdt_app_id;
    }

    public VideoAdId getGdt_pre_ad_id() {
        return gdt_pre_ad_id;
    }

    public List<String> getGif_keyword() {
        return gif_keyword;
    }

    /**
     * The name differs from the field gift_page_style. Gson binds the field, so renaming this
     * getter does not change the JSON key.
     */
    public GiftPageStyle getGiftPageStyle() {
        return gift_page_style;
    }

    public String getHang_up_on_toast() {
        return hang_up_on_toast;
    }

    public List<HomeTopFucEntity> getHead_tabs() {
        return head_tabs;
    }

    public String getHuhun_cache() {
        return huhun_cache;
    }

    public ImgSecretaryPopupSet getImg_secretary_popup_set() {
        return img_secretary_popup_set;
    }

    public List<String> getInfo_sort() {
        return info_sort;
    }

    public IntimacyList getIntimacy_list() {
        return intimacy_list;
    }

    public String getIs_show_edit_aboutme() {
        return is_show_edit_aboutme;
    }

    public String getJoin_family_time() {
        return join_family_time;
    }

    public String getKits_timeout_del_time() {
        return kits_timeout_del_time;
    }

    public String getLight_flash() {
        return light_flash;
    }

    public String getLight_tag_album() {
        return light_tag_album;
    }

    public String getLight_tag_blog() {
        return light_tag_blog;
    }

    public String getLight_tag_introduce() {
        return light_tag_introduce;
    }

    public String getLight_tag_marriage() {
        return light_tag_marriage;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getLocation_popup_interval_time() {
        return location_popup_interval_time;
    }

    public LuckyBox getLucky_box() {
        return lucky_box;
    }

    public String getMain_tab_header_info() {
        return main_tab_header_info;
    }

    public String getManual_unread_show_time() {
        return manual_unread_show_time;
    }

    public String getMatch_duration() {
        return match_duration;
    }

    public String getMe_tab_cp_badge() {
        return me_tab_cp_badge;
    }

    public String getMedal_page_style() {
        return medal_page_style;
    }

    public MessageConf getMessage_conf() {
        return message_conf;
    }

    public String getMessage_list_avatar_tag() {
        return message_list_avatar_tag;
    }

    public String getMessage_list_family_sign() {
        return message_list_family_sign;
    }

    public String getMessage_list_has_intimacy_sort() {
        return message_list_has_intimacy_sort;
    }

    public String getMessage_list_receive_batch() {
        return message_list_receive_batch;
    }

    public String getMessage_list_receive_like() {
        return message_list_receive_like;
    }

    public String getMessage_push_list_receive_batch() {
        return message_push_list_receive_batch;
    }

    public String getMessage_push_list_receive_like() {
        return message_push_list_receive_like;
    }

    public String getMsg_loading_delay() {
        return msg_loading_delay;
    }

    public String getMsglist_chatroom_show() {
        return msglist_chatroom_show;
    }

    public String getMy_car_tag() {
        return my_car_tag;
    }

    /**
     * Returns the nested list as stored. Each inner list is one group, and either level may be
     * null or empty.
     */
    public List<List<MeMenuBean>> getMy_menu_new() {
        return my_menu_new;
    }

    public String getMy_ring_tag() {
        return my_ring_tag;
    }

    public String getMyroom_switch() {
        return myroom_switch;
    }

    /**
     * Returns 0 when the JSON had no such key, since an int field cannot hold null.
     */
    public int getNear_list_show_large_album() {
        return near_list_show_large_album;
    }

    public NearlistFloaterConfData getNearlist_floater_conf() {
        return nearlist_floater_conf;
    }

    public String getNearlist_floater_enable() {
        return nearlist_floater_enable;
    }

    public String getNew_msg_notice_color() {
        return new_msg_notice_color;
    }

    public String getNewslist_show_message() {
        return newslist_show_message;
    }

    public String getNext_unread_button_show() {
        return next_unread_button_show;
    }

    public String getNext_unread_button_show_count() {
        return next_unread_button_show_count;
    }

    public String getNext_unread_button_show_time() {
        return next_unread_button_show_time;
    }

    /**
     * Non-null by default because off_site_conf is created eagerly.
     */
    public OffSiteConf getOff_site_conf() {
        return off_site_conf;
    }

    public String getOpen_notice_subtitle() {
        return open_notice_subtitle;
    }

    public String getOpen_notice_title() {
        return open_notice_title;
    }

    public OpenPushWindow getOpen_push_window() {
        return open_push_window;
    }

    public PayBottomConf getPay_bottom_conf() {
        return pay_bottom_conf;
    }

    public String getPayment_style() {
        return payment_style;
    }

    /**
     * Non-null by default because permission_dialog is created eagerly.
     */
    public PermissionDialogBean getPermission_dialog() {
        return permission_dialog;
    }

    public String getPic_check_text() {
        return pic_check_text;
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return private_chat_icon_status_list;
    }

    public String getPrivate_chat_out_bubble_content() {
        return private_chat_out_bubble_content;
    }

    public String getPrivate_chat_quickaccost_show() {
        return private_chat_quickaccost_show;
    }

    public String getPrivate_chat_treeicon_show() {
        return private_chat_treeicon_show;
    }

    public String getQuick_message() {
        return quick_message;
    }

    public List<QuitPopup> getQuit_popup() {
        return quit_popup;
    }

    public RealNameDescData getReal_name_desc() {
        return real_name_desc;
    }

    public RedPointBean getRedpoint_set_list() {
        return redpoint_set_list;
    }

    public ReleaseButtonConf getRelease_button_conf() {
        return release_button_conf;
    }

    public RetractTipsDesc getRetract_tips_desc() {
        return retract_tips_desc;
    }

    public String getRoomlist_show_my_family() {
        return roomlist_show_my_family;
    }

    public String getRoomlist_show_visit_family() {
        return roomlist_show_visit_family;
    }

    public String getRoomshow_message_list() {
        return roomshow_message_list;
    }

    public String getSearch_age_style() {
        return search_age_style;
    }

    public String getSearch_city_style() {
        return search_city_style;
    }

    public SearchConfigData getSearch_conf() {
        return search_conf;
    }

    public List<SearchParameterEntity> getSearch_date() {
        return search_date;
    }

    public String getSearch_education_style() {
        return search_education_style;
    }

    /**
     * Returns 0 when the key was absent. There is no separate "unset" state.
     */
    public int getSearch_enable() {
        return search_enable;
    }

    public String getSearch_height_style() {
        return search_height_style;
    }

    public String getSearch_income_style() {
        return search_income_style;
    }

    public String getSearch_page_style() {
        return search_page_style;
    }

    public String getSearch_style() {
        return search_style;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getSearch_verify_style() {
        return search_verify_style;
    }

    public String getSelect_photo_album_tips() {
        return select_photo_album_tips;
    }

    public String getSelect_photo_chat_tips() {
        return select_photo_chat_tips;
    }

    /**
     * May be null. Its chat, room and live parts may each be null as well.
     */
    public SendGiftConfig getSend_gift_conf() {
        return send_gift_conf;
    }

    public UploadInfoPopupEntity getSet_user_popup() {
        return set_user_popup;
    }

    public SettingFloatItem getSetting_float_item() {
        return setting_float_item;
    }

    public String getShow_avatar_verify_line() {
        return show_avatar_verify_line;
    }

    public String getShow_certification_center() {
        return show_certification_center;
    }

    public String getShow_chat_chatterbox_icon() {
        return show_chat_chatterbox_icon;
    }

    public String getShow_chat_gallery_icon() {
        return show_chat_gallery_icon;
    }

    public String getShow_chat_game_icon() {
        return show_chat_game_icon;
    }

    public String getShow_chat_info_card() {
        return show_chat_info_card;
    }

    public String getShow_chat_position() {
        return show_chat_position;
    }

    public String getShow_cupid_accost_corner() {
        return show_cupid_accost_corner;
    }

    public String getShow_family_not_disturb() {
        return show_family_not_disturb;
    }

    public String getShow_family_not_disturb_user() {
        return show_family_not_disturb_user;
    }

    /**
     * Returns decimal text such as "9.9". Parse it with a decimal parser.
     */
    public String getShow_gift_combo_time() {
        return show_gift_combo_time;
    }

    public String getShow_guard_dialog_style() {
        return show_guard_dialog_style;
    }

    public String getShow_like_sum() {
        return show_like_sum;
    }

    public String getShow_list_heart() {
        return show_list_heart;
    }

    public String getShow_list_heart_level() {
        return show_list_heart_level;
    }

    public String getShow_message_redbag() {
        return show_message_redbag;
    }

    public String getShow_my_avatar_verify() {
        return show_my_avatar_verify;
    }

    public String getShow_my_avatar_verify_text() {
        return show_my_avatar_verify_text;
    }

    public String getShow_notice_input_plussign() {
        return show_notice_input_plussign;
    }

    public String getShow_personalized_recommend_port() {
        return show_personalized_recommend_port;
    }

    public String getShow_point_in_chat_right() {
        return show_point_in_chat_right;
    }

    public String getShow_push_blog_location() {
        return show_push_blog_location;
    }

    public String getShow_push_blog_voice() {
        return show_push_blog_voice;
    }

    public String getShow_signin_entrance() {
        return show_signin_entrance;
    }

    public String getShow_summon_msg_notice() {
        return show_summon_msg_notice;
    }

    public String getShow_switch() {
        return show_switch;
    }

    public String getShow_sync_to_blog() {
        return show_sync_to_blog;
    }

    public String getShow_sync_to_blog_limit() {
        return show_sync_to_blog_limit;
    }

    public String getShow_teenagers_model_port() {
        return show_teenagers_model_port;
    }

    public String getShow_upavatar_popup_cert() {
        return show_upavatar_popup_cert;
    }

    public String getShow_upavatar_popup_my() {
        return show_upavatar_popup_my;
    }

    public String getSignsound_checking_notice() {
        return signsound_checking_notice;
    }

    public String getSignsound_title() {
        return signsound_title;
    }

    public String getSigntext_default() {
        return signtext_default;
    }

    public String getSm_chat_enable() {
        return sm_chat_enable;
    }

    public String getSm_room_enable() {
        return sm_room_enable;
    }

    public String getSound_mode() {
        return sound_mode;
    }

    public SoundTranslateConf getSound_translate_conf() {
        return sound_translate_conf;
    }

    public String getTab_message_header() {
        return tab_message_header;
    }

    public TalkHangupRetainConf getTalk_hangup_retain_conf() {
        return talk_hangup_retain_conf;
    }

    public String getText_accost_status() {
        return text_accost_status;
    }

    public String getTips_style() {
        return tips_style;
    }

    public String getTransfer_family() {
        return transfer_family;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public String getUse_h_m() {
        return use_h_m;
    }

    public String getUse_origin_pk_logic() {
        return use_origin_pk_logic;
    }

    public String getUser_accost_animation() {
        return user_accost_animation;
    }

    public String getUser_accost_animation_type() {
        return user_accost_animation_type;
    }

    public String getUser_native_real_man() {
        return user_native_real_man;
    }

    public String getUser_open_notice_num() {
        return user_open_notice_num;
    }

    public List<MenuData> getUserchat_bottom_menu() {
        return userchat_bottom_menu;
    }

    public String getUserinfo_page_style() {
        return userinfo_page_style;
    }

    public String getUserpage_cert_style() {
        return userpage_cert_style;
    }

    public String getUserpage_del_num_cache() {
        return userpage_del_num_cache;
    }

    public String getUserpage_show_header_nobility() {
        return userpage_show_header_nobility;
    }

    public String getUserpage_show_nobility_arrow() {
        return userpage_show_nobility_arrow;
    }

    public String getUserpage_video_type() {
        return userpage_video_type;
    }

    /**
     * Returns the shengwang_conf field despite its method name. yx_conf, the other field of the
     * same type, is read through getYx_conf.
     */
    public VideoConfigData getVideoConfigData() {
        return shengwang_conf;
    }

    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public VideoAdId getVideo_ad_id_aggregation() {
        return video_ad_id_aggregation;
    }

    public String getVideo_auto_play() {
        return video_auto_play;
    }

    public String getWatch_help_url() {
        return watch_help_url;
    }

    public String getWechat_official_account_ercode() {
        return wechat_official_account_ercode;
    }

    public String getWeibo_page_url() {
        return weibo_page_url;
    }

    public WordLimit getWord_limit() {
        return word_limit;
    }

    /**
     * Returns the yx_conf instance, which is separate from the one getVideoConfigData returns.
     */
    public VideoConfigData getYx_conf() {
        return yx_conf;
    }

    public VideoAdId getZj_pre_ad_id() {
        return zj_pre_ad_id;
    }

    public void setAbnormal_hang_up_toast(String abnormal_hang_up_toast) {
        this.abnormal_hang_up_toast = abnormal_hang_up_toast;
    }

    public void setAccost_button_text(String accost_button_text) {
        this.accost_button_text = accost_button_text;
    }

    public void setAccost_button_text_style(String accost_button_text_style) {
        this.accost_button_text_style = accost_button_text_style;
    }

    public void setAccost_change_status(String accost_change_status) {
        this.accost_change_status = accost_change_status;
    }

    public void setAccost_push_text(String accost_push_text) {
        this.accost_push_text = accost_push_text;
    }

    public void setAccost_text(String accost_text) {
        this.accost_text = accost_text;
    }

    public void setAccost_timeout_del_status(String accost_timeout_del_status) {
        this.accost_timeout_del_status = accost_timeout_del_status;
    }

    public void setAccost_timeout_del_time(String accost_timeout_del_time) {
        this.accost_timeout_del_time = accost_timeout_del_time;
    }

    /**
     * Stores the list reference as given, null included. Later changes the caller makes to that
     * list show through getAd_ban_platform.
     */
    public void setAd_ban_platform(List<String> ad_ban_platform) {
        this.ad_ban_platform = ad_ban_platform;
    }

    public void setAd_init_pre(String ad_init_pre) {
        this.ad_init_pre = ad_init_pre;
    }

    public void setAirdrop_play_sound(String airdrop_play_sound) {
        this.airdrop_play_sound = airdrop_play_sound;
    }

    public void setAlbum_stop_time(String album_stop_time) {
        this.album_stop_time = album_stop_time;
    }

    public void setAnchor_join_zego(String anchor_join_zego) {
        this.anchor_join_zego = anchor_join_zego;
    }

    public void setAuto_answer_toast(String auto_answer_toast) {
        this.auto_answer_toast = auto_answer_toast;
    }

    /**
     * Replaces the initial empty list. Passing null makes getAvatar_frame_show_list return null.
     */
    public void setAvatar_frame_show_list(
            List<AvatarShowBean> avatar_frame_show_list) {
        this.avatar_frame_show_list = avatar_frame_show_list;
    }

    public void setAvatar_rotation(String avatar_rotation) {
        this.avatar_rotation = avatar_rotation;
    }

    public void setAvatar_stop_time(String avatar_stop_time) {
        this.avatar_stop_time = avatar_stop_time;
    }

    public void setAvatar_verify_apply_desc(String avatar_verify_apply_desc) {
        this.avatar_verify_apply_desc = avatar_verify_apply_desc;
    }

    public void setBatch_accost_button(String batch_accost_button) {
        this.batch_accost_button = batch_accost_button;
    }

    public void setBinding_number_popup(BindingNumberPopup binding_number_popup) {
        this.binding_number_popup = binding_number_popup;
    }

    public void setBlog_guide_message_conf(BlogGuideMessageConf blog_guide_message_conf) {
        this.blog_guide_message_conf = blog_guide_message_conf;
    }

    public void setBlog_popup(String blog_popup) {
        this.blog_popup = blog_popup;
    }

    public void setBlog_show_type(String blog_show_type) {
        this.blog_show_type = blog_show_type;
    }

    public void setBlog_tabs(
            List<RankingListType> blog_tabs) {
        this.blog_tabs = blog_tabs;
    }

    /**
     * Replaces the eager CallConfig. Passing null removes all ten defaults at once.
     */
    public void setCall_config(CallConfig call_config) {
        this.call_config = call_config;
    }

    public void setCall_no_push(String call_no_push) {
        this.call_no_push = call_no_push;
    }

    public void setCall_pullup(String call_pullup) {
        this.call_pullup = call_pullup;
    }

    public void setCan_use_pk_sei(String can_use_pk_sei) {
        this.can_use_pk_sei = can_use_pk_sei;
    }

    public void setCharge_popup_style(String charge_popup_style) {
        this.charge_popup_style = charge_popup_style;
    }

    public void setChat_history_enter(String chat_history_enter) {
        this.chat_history_enter = chat_history_enter;
    }

    public void setChat_show_intimate(ChatShowIntimateBean chat_show_intimate) {
        this.chat_show_intimate = chat_show_intimate;
    }

    public void setClear_cache_list(List<String> clear_cache_list) {
        this.clear_cache_list = clear_cache_list;
    }

    public void setCp_list_sort(List<String> cp_list_sort) {
        this.cp_list_sort = cp_list_sort;
    }

    public void setDefault_avatar_key(List<String> default_avatar_key) {
        this.default_avatar_key = default_avatar_key;
    }

    public void setDel_myphoto_tips_text(String del_myphoto_tips_text){
        this.del_myphoto_tips_text=del_myphoto_tips_text;
    }

    public void setDel_myphoto_title_text(String del_myphoto_title_text){
        this.del_myphoto_title_text=del_myphoto_title_text;
    }

    public void setDiscover_click_conf(DiscoverClickConfBean discover_click_conf) {
        this.discover_click_conf = discover_click_conf;
    }

    public void setEmoji_type(String emoji_type) {
        this.emoji_type = emoji_type;
    }

    public void setExpression_conf(ExpressionConfigBean expression_conf) {
        this.expression_conf = expression_conf;
    }

    public void setFamily_list(FamilyListBean family_list) {
        this.family_list = family_list;
    }

    public void setFamily_list_title(String family_list_title) {
        this.family_list_title = family_list_title;
    }

    public void setFilter_position_keyword(String filter_position_keyword) {
        this.filter_position_keyword = filter_position_keyword;
    }

    public void setFirst_charge(String first_charge) {
        this.first_charge = first_charge;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public void setFirst_charge_popup(FirstChargePopupBean first_charge_popup) {
        this.first_charge_popup = first_charge_popup;
    }

    public void setFirst_charge_popup_style(String first_charge_popup_style) {
        this.first_charge_popup_style = first_charge_popup_style;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public void setGame_conf(GameConf game_conf) {
        this.game_conf = game_conf;
    }

    public void setGameinvitation_timeend_tips(String gameinvitation_timeend_tips) {
        this.gameinvitation_timeend_tips = gameinvitation_timeend_tips;
    }

    public void setGdt_app_id(String gdt_app_id) {
        this.gdt_app_id = gdt_app_id;
    }

    public void setGdt_pre_ad_id(VideoAdId gdt_pre_ad_id) {
        this.gdt_pre_ad_id = gdt_pre_ad_id;
    }

    public void setGif_keyword(List<String> gif_keyword) {
        this.gif_keyword = gif_keyword;
    }

    /**
     * Writes gift_page_style despite the setter's name. Passing null removes the five "2"
     * defaults.
     */
    public void setGiftPageStyle(GiftPageStyle gift_page_style) {
        this.gift_page_style = gift_page_style;
    }

    public void setHang_up_on_toast(String hang_up_on_toast) {
        this.hang_up_on_toast = hang_up_on_toast;
    }

    public void setHead_tabs(List<HomeTopFucEntity> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public void setHuhun_cache(String huhun_cache) {
        this.huhun_cache = huhun_cache;
    }

    public void setImg_secretary_popup_set(ImgSecretaryPopupSet img_secretary_popup_set) {
        this.img_secretary_popup_set = img_secretary_popup_set;
    }

    public void setInfo_sort(List<String> info_sort) {
        this.info_sort = info_sort;
    }

    public void setIntimacy_list(IntimacyList intimacy_list) {
        this.intimacy_list = intimacy_list;
    }

    public void setIs_show_edit_aboutme(String is_show_edit_aboutme) {
        this.is_show_edit_aboutme = is_show_edit_aboutme;
    }

    public void setJoin_family_time(String join_family_time) {
        this.join_family_time = join_family_time;
    }

    public void setKits_timeout_del_time(String kits_timeout_del_time) {
        this.kits_timeout_del_time = kits_timeout_del_time;
    }

    public void setLight_flash(String light_flash) {
        this.light_flash = light_flash;
    }

    public void setLight_tag_album(String light_tag_album) {
        this.light_tag_album = light_tag_album;
    }

    public void setLight_tag_blog(String light_tag_blog) {
        this.light_tag_blog = light_tag_blog;
    }

    public void setLight_tag_introduce(String light_tag_introduce) {
        this.light_tag_introduce = light_tag_introduce;
    }

    public void setLight_tag_marriage(String light_tag_marriage) {
        this.light_tag_marriage = light_tag_marriage;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    /**
     * Any text is accepted. A non-numeric value makes a later parse by the caller fail.
     */
    public void setLocation_popup_interval_time(String location_popup_interval_time) {
        this.location_popup_interval_time = location_popup_interval_time;
    }

    public void setLucky_box(LuckyBox lucky_box) {
        this.lucky_box = lucky_box;
    }

    public void setMain_tab_header_info(String main_tab_header_info) {
        this.main_tab_header_info = main_tab_header_info;
    }

    public void setManual_unread_show_time(String manual_unread_show_time) {
        this.manual_unread_show_time = manual_unread_show_time;
    }

    public void setMatch_duration(String match_duration) {
        this.match_duration = match_duration;
    }

    public void setMe_tab_cp_badge(String me_tab_cp_badge) {
        this.me_tab_cp_badge = me_tab_cp_badge;
    }

    public void setMedal_page_style(String medal_page_style) {
        this.medal_page_style = medal_page_style;
    }

    public void setMessage_conf(MessageConf message_conf) {
        this.message_conf = message_conf;
    }

    public void setMessage_list_avatar_tag(String message_list_avatar_tag) {
        this.message_list_avatar_tag = message_list_avatar_tag;
    }

    public void setMessage_list_family_sign(String message_list_family_sign) {
        this.message_list_family_sign = message_list_family_sign;
    }

    public void setMessage_list_has_intimacy_sort(String message_list_has_intimacy_sort) {
        this.message_list_has_intimacy_sort = message_list_has_intimacy_sort;
    }

    public void setMessage_list_receive_batch(String message_list_receive_batch) {
        this.message_list_receive_batch = message_list_receive_batch;
    }

    public void setMessage_list_receive_like(String message_list_receive_like) {
        this.message_list_receive_like = message_list_receive_like;
    }

    public void setMessage_push_list_receive_batch(String message_push_list_receive_batch) {
        this.message_push_list_receive_batch = message_push_list_receive_batch;
    }

    public void setMessage_push_list_receive_like(String message_push_list_receive_like) {
        this.message_push_list_receive_like = message_push_list_receive_like;
    }

    public void setMsg_loading_delay(String msg_loading_delay) {
        this.msg_loading_delay = msg_loading_delay;
    }

    public void setMsglist_chatroom_show(String msglist_chatroom_show) {
        this.msglist_chatroom_show = msglist_chatroom_show;
    }

    public void setMy_car_tag(String my_car_tag) {
        this.my_car_tag = my_car_tag;
    }

    public void setMy_menu_new(
            List<List<MeMenuBean>> my_menu_new) {
        this.my_menu_new = my_menu_new;
    }

    public void setMy_ring_tag(String my_ring_tag) {
        this.my_ring_tag = my_ring_tag;
    }

    public void setMyroom_switch(String myroom_switch) {
        this.myroom_switch = myroom_switch;
    }

    /**
     * Takes an int, so a caller must parse any text value itself before calling this.
     */
    public void setNear_list_show_large_album(int near_list_show_large_album) {
        this.near_list_show_large_album = near_list_show_large_album;
    }

    public void setNearlist_floater_conf(NearlistFloaterConfData nearlist_floater_conf) {
        this.nearlist_floater_conf = nearlist_floater_conf;
    }

    public void setNearlist_floater_enable(String nearlist_floater_enable) {
        this.nearlist_floater_enable = nearlist_floater_enable;
    }

    public void setNew_msg_notice_color(String new_msg_notice_color) {
        this.new_msg_notice_color = new_msg_notice_color;
    }

    public void setNewslist_show_message(String newslist_show_message) {
        this.newslist_show_message = newslist_show_message;
    }

    public void setNext_unread_button_show(String next_unread_button_show) {
        this.next_unread_button_show = next_unread_button_show;
    }

    public void setNext_unread_button_show_count(String next_unread_button_show_count) {
        this.next_unread_button_show_count = next_unread_button_show_count;
    }

    public void setNext_unread_button_show_time(String next_unread_button_show_time) {
        this.next_unread_button_show_time = next_unread_button_show_time;
    }

    /**
     * Replaces the eager OffSiteConf, so defaults not present in the new object are gone.
     */
    public void setOff_site_conf(OffSiteConf off_site_conf) {
        this.off_site_conf = off_site_conf;
    }

    public void setOpen_notice_subtitle(String open_notice_subtitle) {
        this.open_notice_subtitle = open_notice_subtitle;
    }

    public void setOpen_notice_title(String open_notice_title) {
        this.open_notice_title = open_notice_title;
    }

    public void setOpen_push_window(OpenPushWindow open_push_window) {
        this.open_push_window = open_push_window;
    }

    public void setPay_bottom_conf(PayBottomConf pay_bottom_conf) {
        this.pay_bottom_conf = pay_bottom_conf;
    }

    public void setPayment_style(String payment_style) {
        this.payment_style = payment_style;
    }

    /**
     * Passing null replaces the eager default, so getPermission_dialog then returns null.
     */
    public void setPermission_dialog(PermissionDialogBean permission_dialog) {
        this.permission_dialog = permission_dialog;
    }

    public void setPic_check_text(String pic_check_text) {
        this.pic_check_text = pic_check_text;
    }

    public void setPrivate_chat_icon_status_list(PrivateChatIconStatusList private_chat_icon_status_list) {
        this.private_chat_icon_status_list = private_chat_icon_status_list;
    }

    public void setPrivate_chat_out_bubble_content(String private_chat_out_bubble_content) {
        this.private_chat_out_bubble_content = private_chat_out_bubble_content;
    }

    public void setPrivate_chat_quickaccost_show(String private_chat_quickaccost_show) {
        this.private_chat_quickaccost_show = private_chat_quickaccost_show;
    }

    public void setPrivate_chat_treeicon_show(String private_chat_treeicon_show) {
        this.private_chat_treeicon_show = private_chat_treeicon_show;
    }

    public void setQuick_message(String quick_message) {
        this.quick_message = quick_message;
    }

    public void setQuit_popup(List<QuitPopup> quit_popup) {
        this.quit_popup = quit_popup;
    }

    public void setReal_name_desc(RealNameDescData real_name_desc) {
        this.real_name_desc = real_name_desc;
    }

    public void setRedpoint_set_list(RedPointBean redpoint_set_list) {
        this.redpoint_set_list = redpoint_set_list;
    }

    public void setRelease_button_conf(ReleaseButtonConf release_button_conf) {
        this.release_button_conf = release_button_conf;
    }

    public void setRetract_tips_desc(RetractTipsDesc retract_tips_desc) {
        this.retract_tips_desc = retract_tips_desc;
    }

    public void setRoomlist_show_my_family(String roomlist_show_my_family) {
        this.roomlist_show_my_family = roomlist_show_my_family;
    }

    public void setRoomlist_show_visit_family(String roomlist_show_visit_family) {
        this.roomlist_show_visit_family = roomlist_show_visit_family;
    }

    public void setRoomshow_message_list(String roomshow_message_list) {
        this.roomshow_message_list = roomshow_message_list;
    }

    public void setSearch_age_style(String search_age_style) {
        this.search_age_style = search_age_style;
    }

    public void setSearch_city_style(String search_city_style){
        this.search_city_style = search_city_style;
    }

    public void setSearch_conf(SearchConfigData search_conf) {
        this.search_conf = search_conf;
    }

    public void setSearch_date(List<SearchParameterEntity> search_date) {
        this.search_date = search_date;
    }

    public void setSearch_education_style(String search_education_style) {
        this.search_education_style = search_education_style;
    }

    /**
     * Takes a primitive int. Null cannot be passed, and 0 is the same as the default.
     */
    public void setSearch_enable(int search_enable) {
        this.search_enable = search_enable;
    }

    public void setSearch_height_style(String search_height_style) {
        this.search_height_style = search_height_style;
    }

    public void setSearch_income_style(String search_income_style) {
        this.search_income_style = search_income_style;
    }

    public void setSearch_page_style(String search_page_style) {
        this.search_page_style = search_page_style;
    }

    public void setSearch_style(String search_style) {
        this.search_style = search_style;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setSearch_verify_style(String search_verify_style) {
        this.search_verify_style = search_verify_style;
    }

    public void setSelect_photo_album_tips(String select_photo_album_tips) {
        this.select_photo_album_tips = select_photo_album_tips;
    }

    public void setSelect_photo_chat_tips(
            String select_photo_chat_tips) {
        this.select_photo_chat_tips = select_photo_chat_tips;
    }

    /**
     * Stores the object as given. Its public fields are not checked.
     */
    public void setSend_gift_conf(SendGiftConfig send_gift_conf) {
        this.send_gift_conf = send_gift_conf;
    }

    public void setSet_user_popup(UploadInfoPopupEntity set_user_popup) {
        this.set_user_popup = set_user_popup;
    }

    public void setSetting_float_item(SettingFloatItem setting_float_item) {
        this.setting_float_item = setting_float_item;
    }

    public void setShow_avatar_verify_line(String show_avatar_verify_line) {
        this.show_avatar_verify_line = show_avatar_verify_line;
    }

    public void setShow_certification_center(String show_certification_center) {
        this.show_certification_center = show_certification_center;
    }

    public void setShow_chat_chatterbox_icon(String show_chat_chatterbox_icon) {
        this.show_chat_chatterbox_icon = show_chat_chatterbox_icon;
    }

    public void setShow_chat_gallery_icon(String show_chat_gallery_icon) {
        this.show_chat_gallery_icon = show_chat_gallery_icon;
    }

    public void setShow_chat_game_icon(String show_chat_game_icon) {
        this.show_chat_game_icon = show_chat_game_icon;
    }

    public void setShow_chat_info_card(String show_chat_info_card) {
        this.show_chat_info_card = show_chat_info_card;
    }

    public void setShow_chat_position(String show_chat_position) {
        this.show_chat_position = show_chat_position;
    }

    public void setShow_cupid_accost_corner(String show_cupid_accost_corner) {
        this.show_cupid_accost_corner = show_cupid_accost_corner;
    }

    public void setShow_family_not_disturb(String show_family_not_disturb) {
        this.show_family_not_disturb = show_family_not_disturb;
    }

    public void setShow_family_not_disturb_user(String show_family_not_disturb_user) {
        this.show_family_not_disturb_user = show_family_not_disturb_user;
    }

    /**
     * Accepts any text. A value that is not a decimal makes a caller's numeric parse throw.
     */
    public void setShow_gift_combo_time(String show_gift_combo_time) {
        this.show_gift_combo_time = show_gift_combo_time;
    }

    public void setShow_guard_dialog_style(String show_guard_dialog_style) {
        this.show_guard_dialog_style = show_guard_dialog_style;
    }

    public void setShow_like_sum(String show_like_sum) {
        this.show_like_sum = show_like_sum;
    }

    public void setShow_list_heart(String show_list_heart) {
        this.show_list_heart = show_list_heart;
    }

    public void setShow_list_heart_level(String show_list_heart_level) {
        this.show_list_heart_level = show_list_heart_level;
    }

    public void setShow_message_redbag(String show_message_redbag) {
        this.show_message_redbag = show_message_redbag;
    }

    public void setShow_my_avatar_verify(String show_my_avatar_verify) {
        this.show_my_avatar_verify = show_my_avatar_verify;
    }

    public void setShow_my_avatar_verify_text(String show_my_avatar_verify_text) {
        this.show_my_avatar_verify_text = show_my_avatar_verify_text;
    }

    public void setShow_notice_input_plussign(String show_notice_input_plussign) {
        this.show_notice_input_plussign = show_notice_input_plussign;
    }

    public void setShow_personalized_recommend_port(String show_personalized_recommend_port) {
        this.show_personalized_recommend_port = show_personalized_recommend_port;
    }

    public void setShow_point_in_chat_right(String show_point_in_chat_right) {
        this.show_point_in_chat_right = show_point_in_chat_right;
    }

    public void setShow_push_blog_location(String show_push_blog_location) {
        this.show_push_blog_location = show_push_blog_location;
    }

    public void setShow_push_blog_voice(String show_push_blog_voice) {
        this.show_push_blog_voice = show_push_blog_voice;
    }

    public void setShow_signin_entrance(String show_signin_entrance) {
        this.show_signin_entrance = show_signin_entrance;
    }

    public void setShow_summon_msg_notice(String show_summon_msg_notice) {
        this.show_summon_msg_notice = show_summon_msg_notice;
    }

    public void setShow_switch(String show_switch) {
        this.show_switch = show_switch;
    }

    public void setShow_sync_to_blog(String show_sync_to_blog) {
        this.show_sync_to_blog = show_sync_to_blog;
    }

    public void setShow_sync_to_blog_limit(String show_sync_to_blog_limit) {
        this.show_sync_to_blog_limit = show_sync_to_blog_limit;
    }

    public void setShow_teenagers_model_port(String show_teenagers_model_port) {
        this.show_teenagers_model_port = show_teenagers_model_port;
    }

    public void setShow_upavatar_popup_cert(String show_upavatar_popup_cert) {
        this.show_upavatar_popup_cert = show_upavatar_popup_cert;
    }

    public void setShow_upavatar_popup_my(String show_upavatar_popup_my) {
        this.show_upavatar_popup_my = show_upavatar_popup_my;
    }

    public void setSignsound_checking_notice(String signsound_checking_notice) {
        this.signsound_checking_notice = signsound_checking_notice;
    }

    public void setSignsound_title(String signsound_title) {
        this.signsound_title = signsound_title;
    }

    public void setSigntext_default(String signtext_default) {
        this.signtext_default = signtext_default;
    }

    public void setSm_chat_enable(String sm_chat_enable) {
        this.sm_chat_enable = sm_chat_enable;
    }

    public void setSm_room_enable(String sm_room_enable) {
        this.sm_room_enable = sm_room_enable;
    }

    public void setSound_mode(String sound_mode) {
        this.sound_mode = sound_mode;
    }

    /**
     * Replaces the eager default. Passing null leaves no switch or prompt text in place.
     */
    public void setSound_translate_conf(SoundTranslateConf sound_translate_conf) {
        this.sound_translate_conf = sound_translate_conf;
    }

    public void setTab_message_header(String tab_message_header) {
        this.tab_message_header = tab_message_header;
    }

    public void setTalk_hangup_retain_conf(TalkHangupRetainConf talk_hangup_retain_conf) {
        this.talk_hangup_retain_conf = talk_hangup_retain_conf;
    }

    public void setText_accost_status(String text_accost_status) {
        this.text_accost_status = text_accost_status;
    }

    public void setTips_style(String tips_style) {
        this.tips_style = tips_style;
    }

    public void setTransfer_family(String transfer_family) {
        this.transfer_family = transfer_family;
    }

    public void setUpload_avatar_popup(UploadAvatarPopupEntity upload_avatar_popup) {
        this.upload_avatar_popup = upload_avatar_popup;
    }

    public void setUse_h_m(String use_h_m) {
        this.use_h_m = use_h_m;
    }

    public void setUse_origin_pk_logic(String use_origin_pk_logic) {
        this.use_origin_pk_logic = use_origin_pk_logic;
    }

    public void setUser_accost_animation(String user_accost_animation) {
        this.user_accost_animation = user_accost_animation;
    }

    public void setUser_accost_animation_type(String user_accost_animation_type) {
        this.user_accost_animation_type = user_accost_animation_type;
    }

    public void setUser_native_real_man(String user_native_real_man) {
        this.user_native_real_man = user_native_real_man;
    }

    public void setUser_open_notice_num(String user_open_notice_num) {
        this.user_open_notice_num = user_open_notice_num;
    }

    public void setUserchat_bottom_menu(List<MenuData> userchat_bottom_menu) {
        this.userchat_bottom_menu = userchat_bottom_menu;
    }

    public void setUserinfo_page_style(String userinfo_page_style) {
        this.userinfo_page_style = userinfo_page_style;
    }

    public void setUserpage_cert_style(String userpage_cert_style) {
        this.userpage_cert_style = userpage_cert_style;
    }

    public void setUserpage_del_num_cache(String userpage_del_num_cache) {
        this.userpage_del_num_cache = userpage_del_num_cache;
    }

    public void setUserpage_show_header_nobility(String userpage_show_header_nobility) {
        this.userpage_show_header_nobility = userpage_show_header_nobility;
    }

    public void setUserpage_show_nobility_arrow(String userpage_show_nobility_arrow) {
        this.userpage_show_nobility_arrow = userpage_show_nobility_arrow;
    }

    public void setUserpage_video_type(String userpage_video_type) {
        this.userpage_video_type = userpage_video_type;
    }

    /**
     * Writes shengwang_conf despite the name of the method and its parameter. yx_conf is left
     * unchanged.
     */
    public void setVideoConfigData(VideoConfigData videoConfigData) {
        this.shengwang_conf = videoConfigData;
    }

    public void setVideo_ad_id(VideoAdId video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    public void setVideo_ad_id_aggregation(VideoAdId video_ad_id_aggregation) {
        this.video_ad_id_aggregation = video_ad_id_aggregation;
    }

    public void setVideo_auto_play(String video_auto_play) {
        this.video_auto_play = video_auto_play;
    }

    public void setWatch_help_url(String watch_help_url) {
        this.watch_help_url = watch_help_url;
    }

    public void setWechat_official_account_ercode(String wechat_official_account_ercode) {
        this.wechat_official_account_ercode = wechat_official_account_ercode;
    }

    public void setWeibo_page_url(String weibo_page_url) {
        this.weibo_page_url = weibo_page_url;
    }

    public void setWord_limit(WordLimit word_limit) {
        this.word_limit = word_limit;
    }

    /**
     * Sets only yx_conf. The separate shengwang_conf slot is changed through setVideoConfigData.
     */
    public void setYx_conf(VideoConfigData yx_conf) {
        this.yx_conf = yx_conf;
    }

    public void setZj_pre_ad_id(VideoAdId zj_pre_ad_id) {
        // Stores the VideoAdId for zj_pre_ad_id alone. The other three VideoAdId fields keep their
        // own values.
        this.zj_pre_ad_id = zj_pre_ad_id;
    }
}
