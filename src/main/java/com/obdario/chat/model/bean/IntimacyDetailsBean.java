/*
 * Holds a nested tree of plain data objects: IntimacyDetailsBean wraps one DataBean, which groups
 * two user records, text, media links, level entries and lists of display sections. The types
 * carry no logic. Each getter returns its field as stored and each setter replaces it, so code
 * that builds or reads the tree shares object references with it rather than copies. DialogBean,
 * RewardListBean and ButtonBean sit directly under the outer class and are reused by several
 * nested types, so a change to one of them reshapes every place that holds it. Every scalar field
 * in the file is a String, including ones whose names suggest counts, levels or flags.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder with a single data field; it extends BaseBean and adds only the DataBean
 * accessor pair. Unlike every nested type below, it does not list Serializable in its own
 * declaration.
 */
public class IntimacyDetailsBean extends BaseBean {

    /**
     * Null until setData is called; nothing here creates a default DataBean, so readers of getData
     * must handle null.
     */
    private DataBean data;

    /**
     * Returns the stored DataBean itself, so edits made through the returned object change this
     * bean's content too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no explicit serialVersionUID, so the JVM computes one from the class's
     * structure; adding, removing or renaming a field or a non-private method makes earlier
     * serialized DataBean instances fail to deserialize with an InvalidClassException. The same
     * holds for each nested type in this file.
     */
    public static class DataBean implements Serializable{

        /**
         * userinfo_friend and userinfo use two separate classes with the same six String fields,
         * so a value of one cannot be assigned to the other; code that fills one from the other
         * must copy field by field.
         */
        private UserinfoFriendBean userinfo_friend;
        private UserinfoBean userinfo;
        /**
         * all_miss_text and all_miss_me_text are independent Strings; nothing in this class keeps
         * them consistent with each other or with miss.
         */
        private String all_miss_text;
        private String all_miss_me_text;
        /**
         * Typed with the nested MissBean of IntimacyMissResult, so a change to that class's fields
         * changes what this field carries.
         */
        private IntimacyMissResult.MissBean miss;
        /**
         * send_gift and cp_entrance share the SendGiftBean type but are independent references;
         * they may point to different objects, the same object, or be null.
         */
        private SendGiftBean send_gift;
        /**
         * Held as a String; if a caller needs a number it must parse it and handle null and
         * non-numeric text, for example Integer.parseInt(null) throws NumberFormatException.
         */
        private String acquaintance_days;
        private String small_love_image;
        private String wings_icon;
        private String know_days_text;
        private String show_miss_text_model;
        private StoryInfoBean story_info;
        private RingInfoBean ring;
        private KarmaStoneBean karma_stone;
        private MusicBean music;
        private String click_sound;
        private SendGiftBean cp_entrance;
        /**
         * guide uses ButtonBean, the same class as ShowListBean.more, ListBean.button and
         * DialogBean.button, so adding a field to ButtonBean adds it at all four places.
         */
        private ButtonBean guide;
        private CrystalPedalBean crystal_pedal;
        private FriendlyInfoBean friendly_info;
        /**
         * Both lists start as null, not empty; a reader that loops over show_list or
         * friendly_level needs a null check first.
         */
        private List<ShowListBean> show_list;
        private List<FriendlyLevelBean> friendly_level;

        public String getAcquaintance_days() {
            return acquaintance_days;
        }

        public String getAll_miss_me_text() {
            return all_miss_me_text;
        }

        public String getAll_miss_text() {
            return all_miss_text;
        }

        public String getClick_sound() {
            return click_sound;
        }

        public SendGiftBean getCp_entrance() {
            return cp_entrance;
        }

        public CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        public FriendlyInfoBean getFriendly_info() {
            return friendly_info;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this DataBean.
         */
        public List<FriendlyLevelBean> getFriendly_level() {
            return friendly_level;
        }

        public ButtonBean getGuide() {
            return guide;
        }

        public KarmaStoneBean getKarma_stone() {
            return karma_stone;
        }

        public String getKnow_days_text() {
            return know_days_text;
        }

        public IntimacyMissResult.MissBean getMiss() {
            return miss;
        }

        public MusicBean getMusic() {
            return music;
        }

        public RingInfoBean getRing() {
            return ring;
        }

        public SendGiftBean getSend_gift() {
            return send_gift;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public String getShow_miss_text_model() {
            return show_miss_text_model;
        }

        public String getSmall_love_image() {
            return small_love_image;
        }

        public StoryInfoBean getStory_info() {
            return story_info;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserinfoFriendBean getUserinfo_friend() {
            return userinfo_friend;
        }

        public String getWings_icon() {
            return wings_icon;
        }

        /**
         * Setters here store the argument as given with no check; passing null clears the field.
         */
        public void setAcquaintance_days(String acquaintance_days) {
            this.acquaintance_days = acquaintance_days;
        }

        public void setAll_miss_me_text(String all_miss_me_text) {
            this.all_miss_me_text = all_miss_me_text;
        }

        public void setAll_miss_text(String all_miss_text) {
            this.all_miss_text = all_miss_text;
        }

        public void setClick_sound(String click_sound) {
            this.click_sound = click_sound;
        }

        public void setCp_entrance(SendGiftBean cp_entrance) {
            this.cp_entrance = cp_entrance;
        }

        public void setCrystal_pedal(CrystalPedalBean crystal_pedal) {
            this.crystal_pedal = crystal_pedal;
        }

        public void setFriendly_info(FriendlyInfoBean friendly_info) {
            this.friendly_info = friendly_info;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * visible through getFriendly_level.
         */
        public void setFriendly_level(List<FriendlyLevelBean> friendly_level) {
            this.friendly_level = friendly_level;
        }

        public void setGuide(ButtonBean guide) {
            this.guide = guide;
        }

        public void setKarma_stone(KarmaStoneBean karma_stone) {
            this.karma_stone = karma_stone;
        }

        public void setKnow_days_text(String know_days_text) {
            this.know_days_text = know_days_text;
        }

        public void setMiss(IntimacyMissResult.MissBean miss) {
            this.miss = miss;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public void setRing(RingInfoBean ring) {
            this.ring = ring;
        }

        public void setSend_gift(SendGiftBean send_gift) {
            this.send_gift = send_gift;
        }

        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

        public void setShow_miss_text_model(String show_miss_text_model) {
            this.show_miss_text_model = show_miss_text_model;
        }

        public void setSmall_love_image(String small_love_image) {
            this.small_love_image = small_love_image;
        }

        public void setStory_info(StoryInfoBean story_info) {
            this.story_info = story_info;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setUserinfo_friend(UserinfoFriendBean userinfo_friend) {
            this.userinfo_friend = userinfo_friend;
        }

        public void setWings_icon(String wings_icon) {
            this.wings_icon = wings_icon;
        }

        /**
         * Six String fields that start as null; getters and setters read and write them directly
         * with no defaults or checks.
         */
        public static class UserinfoFriendBean implements Serializable{

            private String userid;
            private String nickname;
            private String avatar;
            private String avatar_frame_image;
            private String tag;
            private String avatar_frame_image_anim;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_frame_image() {
                return avatar_frame_image;
            }

            public String getAvatar_frame_image_anim() {
                return avatar_frame_image_anim;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTag() {
                return tag;
            }

            public String getUserid() {
                return userid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatar_frame_image(String avatar_frame_image) {
                this.avatar_frame_image = avatar_frame_image;
            }

            public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
                this.avatar_frame_image_anim = avatar_frame_image_anim;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }

        /**
         * Same field names as UserinfoFriendBean in a different declaration order; Java
         * serialization orders object fields by name, so the order alone does not alter the stream
         * layout, but the two classes remain distinct types.
         */
        public static class UserinfoBean implements Serializable{

            private String userid;
            private String nickname;
            private String avatar;
            private String tag;
            private String avatar_frame_image;
            private String avatar_frame_image_anim;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_frame_image() {
                return avatar_frame_image;
            }

            public String getAvatar_frame_image_anim() {
                return avatar_frame_image_anim;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTag() {
                return tag;
            }

            public String getUserid() {
                return userid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatar_frame_image(String avatar_frame_image) {
                this.avatar_frame_image = avatar_frame_image;
            }

            public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
                this.avatar_frame_image_anim = avatar_frame_image_anim;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }

        /**
         * Seven String fields plus one PopupButtonBean; popup_body and popup_body_first are
         * separate fields, and nothing here picks between them, so which one a reader uses is
         * decided outside this class.
         */
        public static class StoryInfoBean implements Serializable{

            private String text;
            private String popup_title;
            private String popup_icon;
            private String popup_title_english;
            private String popup_body;
            private String popup_tips;
            /**
             * Uses PopupButtonBean, not the shared ButtonBean, so this button carries only text
             * and tag.
             */
            private PopupButtonBean popup_button;
            private String popup_body_first;

            public String getPopup_body() {
                return popup_body;
            }

            public String getPopup_body_first() {
                return popup_body_first;
            }

            public PopupButtonBean getPopup_button() {
                return popup_button;
            }

            public String getPopup_icon() {
                return popup_icon;
            }

            public String getPopup_tips() {
                return popup_tips;
            }

            public String getPopup_title() {
                return popup_title;
            }

            public String getPopup_title_english() {
                return popup_title_english;
            }

            public String getText() {
                return text;
            }

            public void setPopup_body(String popup_body) {
                this.popup_body = popup_body;
            }

            public void setPopup_body_first(String popup_body_first) {
                this.popup_body_first = popup_body_first;
            }

            public void setPopup_button(PopupButtonBean popup_button) {
                this.popup_button = popup_button;
            }

            public void setPopup_icon(String popup_icon) {
                this.popup_icon = popup_icon;
            }

            public void setPopup_tips(String popup_tips) {
                this.popup_tips = popup_tips;
            }

            public void setPopup_title(String popup_title) {
                this.popup_title = popup_title;
            }

            public void setPopup_title_english(String popup_title_english) {
                this.popup_title_english = popup_title_english;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * Holds just text and tag; it overlaps ButtonBean by those two names but is a separate
         * class, so neither can stand in for the other.
         */
        public static class PopupButtonBean implements Serializable{

            private String text;
            private String tag;

            public String getTag() {
                return tag;
            }

            public String getText() {
                return text;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * All seven fields are Strings, val and next_level_need included; any progress arithmetic
         * from them requires parsing by the caller, and no relation between them is checked here.
         */
        public static class FriendlyInfoBean implements Serializable{

            private String title;
            private String text;
            private String level_text;
            private String level_name;
            private String progress_svga;
            private String next_level_need;
            private String val;

            public String getLevel_name() {
                return level_name;
            }

            public String getLevel_text() {
                return level_text;
            }

            public String getNext_level_need() {
                return next_level_need;
            }

            public String getProgress_svga() {
                return progress_svga;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public String getVal() {
                return val;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setLevel_text(String level_text) {
                this.level_text = level_text;
            }

            public void setNext_level_need(String next_level_need) {
                this.next_level_need = next_level_need;
            }

            public void setProgress_svga(String progress_svga) {
                this.progress_svga = progress_svga;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVal(String val) {
                this.val = val;
            }
        }

        /**
         * Combines display strings with a list of strings in pedal_list; the list starts as null
         * and is stored and returned by reference.
         */
        public static class CrystalPedalBean implements Serializable{

            private String title;
            private String toast_text;
            private String svga_img;
            private String tag;
            private String bg_img;
            private String svga_img_frame;
            /**
             * A String, not a boolean, so callers test its text; null and unexpected text are both
             * possible, since nothing here restricts the value.
             */
            private String is_click_popup;
            private List<String> pedal_list;

            public String getBg_img() {
                return bg_img;
            }

            public String getIs_click_popup() {
                return is_click_popup;
            }

            public List<String> getPedal_list() {
                return pedal_list;
            }

            public String getSvga_img() {
                return svga_img;
            }

            public String getSvga_img_frame() {
                return svga_img_frame;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public String getToast_text() {
                return toast_text;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public void setIs_click_popup(String is_click_popup) {
                this.is_click_popup = is_click_popup;
            }

            public void setPedal_list(List<String> pedal_list) {
                this.pedal_list = pedal_list;
            }

            public void setSvga_img(String svga_img) {
                this.svga_img = svga_img;
            }

            public void setSvga_img_frame(String svga_img_frame) {
                this.svga_img_frame = svga_img_frame;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setToast_text(String toast_text) {
                this.toast_text = toast_text;
            }
        }

        /**
         * One element of show_list. It holds a nested list of ListBean rows and an optional
         * ButtonBean in more. line_num and show_day are Strings that need parsing before any
         * numeric use.
         */
        public static class ShowListBean implements Serializable{

            private String title_icon;
            private String line_num;
            private ButtonBean more;
            private String show_day;
            /**
             * Null until set; getList hands out this same list, so changes through the result
             * affect this section.
             */
            private List<ListBean> list;

            public String getLine_num() {
                return line_num;
            }

            public List<ListBean> getList() {
                return list;
            }

            public ButtonBean getMore() {
                return more;
            }

            public String getShow_day() {
                return show_day;
            }

            public String getTitle_icon() {
                return title_icon;
            }

            public void setLine_num(String line_num) {
                this.line_num = line_num;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setMore(ButtonBean more) {
                this.more = more;
            }

            public void setShow_day(String show_day) {
                this.show_day = show_day;
            }

            public void setTitle_icon(String title_icon) {
                this.title_icon = title_icon;
            }

            /**
             * Declared inside ShowListBean, so outside code refers to it as
             * IntimacyDetailsBean.DataBean.ShowListBean.ListBean; its dialog and button fields use
             * the top-level DialogBean and ButtonBean.
             */
            public static class ListBean implements Serializable{
                private String type;
                private String title;
                private String desc_color;
                private String title_color;
                private String bg_top_color;
                private String bg_bottom_color;
                private String icon;
                private String text;
                private String tag;
                /**
                 * DialogBean here resolves to the top-level IntimacyDetailsBean.DialogBean, the
                 * same class FriendlyLevelBean.dialog uses, so a row's dialog can itself carry a
                 * reward list and a button.
                 */
                private DialogBean dialog;
                /**
                 * status and type are free-form Strings; this class defines no allowed values, so
                 * any branching on them happens in its readers.
                 */
                private String status;
                private ButtonBean button;
                private String button_title_color;
                private String button_arrow_icon;
                private String toast_text;

                public String getBg_bottom_color() {
                    return bg_bottom_color;
                }

                public String getBg_top_color() {
                    return bg_top_color;
                }

                public ButtonBean getButton() {
                    return button;
                }

                public String getButton_arrow_icon() {
                    return button_arrow_icon;
                }

                public String getButton_title_color() {
                    return button_title_color;
                }

                public String getDesc_color() {
                    return desc_color;
                }

                public DialogBean getDialog() {
                    return dialog;
                }

                public String getIcon() {
                    return icon;
                }

                public String getStatus() {
                    return status;
                }

                public String getTag() {
                    return tag;
                }

                public String getText() {
                    return text;
                }

                public String getTitle() {
                    return title;
                }

                public String getTitle_color() {
                    return title_color;
                }

                public String getToast_text() {
                    return toast_text;
                }

                public String getType() {
                    return type;
                }

                public void setBg_bottom_color(String bg_bottom_color) {
                    this.bg_bottom_color = bg_bottom_color;
                }

                public void setBg_top_color(String bg_top_color) {
                    this.bg_top_color = bg_top_color;
                }

                public void setButton(ButtonBean button) {
                    this.button = button;
                }

                public void setButton_arrow_icon(String button_arrow_icon) {
                    this.button_arrow_icon = button_arrow_icon;
                }

                public void setButton_title_color(String button_title_color) {
                    this.button_title_color = button_title_color;
                }

                public void setDesc_color(String desc_color) {
                    this.desc_color = desc_color;
                }

                public void setDialog(DialogBean dialog) {
                    this.dialog = dialog;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTitle_color(String title_color) {
                    this.title_color = title_color;
                }

                public void setToast_text(String toast_text) {
                    this.toast_text = toast_text;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * One element of friendly_level, combining level bounds in min and max, several visual
         * strings, an optional dialog, a reward list and a single reward entry in
         * receive_award_button.
         */
        public static class FriendlyLevelBean implements Serializable{

            private String type;
            private String level;
            private String title;
            private String icon;
            private String heart_wing;
            private String show_temperature;
            private String big_heart_url;
            private String big_heart_svga;
            /**
             * min and max are Strings; comparing them as text gives the wrong order for numbers of
             * different length, for example "9".compareTo("10") is positive, so parse both before
             * checking whether a value falls between them.
             */
            private String min;
            private String max;
            /**
             * receive_award_button reuses RewardListBean, the element type of reward_list, rather
             * than ButtonBean, so it carries type, name, tag, icon and title.
             */
            private RewardListBean receive_award_button;
            private DialogBean dialog;
            /**
             * Null until set; its elements share their class with DialogBean.reward_list, so a
             * change to RewardListBean affects both lists.
             */
            private List<RewardListBean> reward_list;

            public String getBig_heart_svga() {
                return big_heart_svga;
            }

            public String getBig_heart_url() {
                return big_heart_url;
            }

            public DialogBean getDialog() {
                return dialog;
            }

            public String getHeart_wing() {
                return heart_wing;
            }

            public String getIcon() {
                return icon;
            }

            public String getLevel() {
                return level;
            }

            public String getMax() {
                return max;
            }

            public String getMin() {
                return min;
            }

            public RewardListBean getReceive_award_button() {
                return receive_award_button;
            }

            public List<RewardListBean> getReward_list() {
                return reward_list;
            }

            public String getShow_temperature() {
                return show_temperature;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setBig_heart_svga(String big_heart_svga) {
                this.big_heart_svga = big_heart_svga;
            }

            public void setBig_heart_url(String big_heart_url) {
                this.big_heart_url = big_heart_url;
            }

            public void setDialog(DialogBean dialog) {
                this.dialog = dialog;
            }

            public void setHeart_wing(String heart_wing) {
                this.heart_wing = heart_wing;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public void setReceive_award_button(RewardListBean receive_award_button) {
                this.receive_award_button = receive_award_button;
            }

            public void setReward_list(List<RewardListBean> reward_list) {
                this.reward_list = reward_list;
            }

            public void setShow_temperature(String show_temperature) {
                this.show_temperature = show_temperature;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

        }

        /**
         * Three String fields, key, name and path, with no check that path is present or well
         * formed; consumers must handle null or empty values themselves.
         */
        public static class MusicBean implements Serializable{

            private String key;
            private String name;
            private String path;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }

    /**
     * Shared by ListBean.dialog and FriendlyLevelBean.dialog. It groups level text, icons and tips
     * with an optional button and its own reward_list.
     */
    public static class DialogBean implements Serializable{

        private String title;
        private String level_name;
        private String level_text;
        private String icon;
        private String text;
        private String bottom_tips;
        private String heart_icon;
        private String upgrate_need_txt;
        private String award_title;
        private ButtonBean button;
        /**
         * Starts as null; getReward_list returns this same list, so changes made through it affect
         * the dialog.
         */
        private List<RewardListBean> reward_list;

        public String getAward_title() {
            return award_title;
        }

        public String getBottom_tips() {
            return bottom_tips;
        }

        public ButtonBean getButton() {
            return button;
        }

        public String getHeart_icon() {
            return heart_icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getLevel_text() {
            return level_text;
        }

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUpgrate_need_txt() {
            return upgrate_need_txt;
        }

        public void setAward_title(String award_title) {
            this.award_title = award_title;
        }

        public void setBottom_tips(String bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public void setHeart_icon(String heart_icon) {
            this.heart_icon = heart_icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setLevel_text(String level_text) {
            this.level_text = level_text;
        }

        public void setReward_list(List<RewardListBean> reward_list) {
            this.reward_list = reward_list;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpgrate_need_txt(String upgrate_need_txt) {
            this.upgrate_need_txt = upgrate_need_txt;
        }
    }

    /**
     * Five String fields used for the elements of DialogBean.reward_list and
     * FriendlyLevelBean.reward_list, and for FriendlyLevelBean.receive_award_button.
     */
    public static class RewardListBean implements Serializable{

        private String type;
        private String name;
        private String tag;
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Shared by DataBean.guide, ShowListBean.more, ListBean.button and DialogBean.button; every
     * field is a String, and a change to this class reaches all four uses.
     */
    public static class ButtonBean implements Serializable{

        /**
         * show is a String rather than a boolean; readers compare its text and must decide for
         * themselves what null means.
         */
        private String show;
        private String text;
        private String icon;
        private String color;
        private String tag;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getShow() {
            return show;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
