/*
 * Gathers the data for a fit-degree screen: the user's own birthday and hour values, display flags
 * and toast texts, two UserInfo records, a best-result bean, a no-hour popup and a list of hour
 * choices. The nested classes model the popup, its buttons and the hour items. Because they are
 * static, they hold no reference to an outer instance and can be created on their own. All fields
 * are plain get/set pairs with no checks. Lists are returned as the same objects they were set
 * with.
 */
package com.obdario.me.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization only works if every reachable object is serializable too. The UserInfo and
 * FitDegreeMeasureBean values, and the lists with their elements, must all be serializable, or
 * writeObject throws NotSerializableException.
 */
public class FitDegreeIndexBean implements Serializable {

    /**
     * Flags such as this one, hour_click and the birthday_ ones are kept as strings, so their
     * meaning comes from the text values callers compare against. All of them start null.
     */
    private String hour_show_arrow;
    private String hour_toast_text;
    private String hour_click;
    private String button_text;
    private String button_text_sub;
    private String my_birthday;
    /**
     * A second birthday string stored next to my_birthday. The two are set independently, and
     * nothing here keeps them in step.
     */
    private String my_birthday_orignal;
    private String my_hour;
    /**
     * Set separately from my_hour. Nothing in this class checks that it matches the key of any
     * entry in hour_list.
     */
    private String my_hour_key;
    private String my_real_verify;
    private String birthday_click;
    private String birthday_is_chinese;
    private String birthday_show_arrow;
    private String birthday_toast_text;
    private String price;
    private String guwen_svga;
    private String guwen_static_img;
    /**
     * Two separate UserInfo records. myinfo and userinfo are set independently and may refer to
     * the same object or different ones.
     */
    private UserInfo myinfo;
    private UserInfo userinfo;
    private String image_title;
    private String nohour_toast;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int nohour_dialog_num;
    private NohourPopupBean nohour_popup;
    private String best_match_style;
    private FitDegreeMeasureBean best_result_data;
    /**
     * Null until setHour_list runs. getHour_list returns that same list, so edits made through it
     * change this bean.
     */
    private List<HourListBean> hour_list;

    public String getBest_match_style() {
        return best_match_style;
    }

    public FitDegreeMeasureBean getBest_result_data() {
        return best_result_data;
    }

    public String getBirthday_click() {
        return birthday_click;
    }

    public String getBirthday_is_chinese() {
        return birthday_is_chinese;
    }

    public String getBirthday_show_arrow() {
        return birthday_show_arrow;
    }

    public String getBirthday_toast_text() {
        return birthday_toast_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_text_sub() {
        return button_text_sub;
    }

    public String getGuwen_static_img() {
        return guwen_static_img;
    }

    public String getGuwen_svga() {
        return guwen_svga;
    }

    public String getHour_click() {
        return hour_click;
    }

    public List<HourListBean> getHour_list() {
        return hour_list;
    }

    public String getHour_show_arrow() {
        return hour_show_arrow;
    }

    public String getHour_toast_text() {
        return hour_toast_text;
    }

    public String getImage_title() {
        return image_title;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public String getMy_birthday_orignal() {
        return my_birthday_orignal;
    }

    public String getMy_hour() {
        return my_hour;
    }

    public String getMy_hour_key() {
        return my_hour_key;
    }

    public String getMy_real_verify() {
        return my_real_verify;
    }

    public UserInfo getMyinfo() {
        return myinfo;
    }

    public int getNohour_dialog_num() {
        return nohour_dialog_num;
    }

    public NohourPopupBean getNohour_popup() {
        return nohour_popup;
    }

    public String getNohour_toast() {
        return nohour_toast;
    }

    public String getPrice() {
        return price;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setBest_match_style(String best_match_style) {
        this.best_match_style = best_match_style;
    }

    public void setBest_result_data(FitDegreeMeasureBean best_result_data) {
        this.best_result_data = best_result_data;
    }

    public void setBirthday_click(String birthday_click) {
        this.birthday_click = birthday_click;
    }

    public void setBirthday_is_chinese(String birthday_is_chinese) {
        this.birthday_is_chinese = birthday_is_chinese;
    }

    public void setBirthday_show_arrow(String birthday_show_arrow) {
        this.birthday_show_arrow = birthday_show_arrow;
    }

    public void setBirthday_toast_text(String birthday_toast_text) {
        this.birthday_toast_text = birthday_toast_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_sub(String button_text_sub) {
        this.button_text_sub = button_text_sub;
    }

    public void setGuwen_static_img(String guwen_static_img) {
        this.guwen_static_img = guwen_static_img;
    }

    public void setGuwen_svga(String guwen_svga) {
        this.guwen_svga = guwen_svga;
    }

    public void setHour_click(String hour_click) {
        this.hour_click = hour_click;
    }

    public void setHour_list(List<HourListBean> hour_list) {
        this.hour_list = hour_list;
    }

    public void setHour_show_arrow(String hour_show_arrow) {
        this.hour_show_arrow = hour_show_arrow;
    }

    public void setHour_toast_text(String hour_toast_text) {
        this.hour_toast_text = hour_toast_text;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }

    public void setMy_birthday_orignal(String my_birthday_orignal) {
        this.my_birthday_orignal = my_birthday_orignal;
    }

    public void setMy_hour(String my_hour) {
        this.my_hour = my_hour;
    }

    public void setMy_hour_key(String my_hour_key) {
        this.my_hour_key = my_hour_key;
    }

    public void setMy_real_verify(String my_real_verify) {
        this.my_real_verify = my_real_verify;
    }

    public void setMyinfo(UserInfo myinfo) {
        this.myinfo = myinfo;
    }

    public void setNohour_dialog_num(int nohour_dialog_num) {
        this.nohour_dialog_num = nohour_dialog_num;
    }

    public void setNohour_popup(NohourPopupBean nohour_popup) {
        this.nohour_popup = nohour_popup;
    }

    public void setNohour_toast(String nohour_toast) {
        this.nohour_toast = nohour_toast;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Popup content: a title, a subtitle and a button list, each null until set.
     */
    public static class NohourPopupBean implements Serializable {

        private String title;
        private String title_sub;
        /**
         * The list is stored and returned as given. An empty list leaves the popup with no
         * ButtonBean entries.
         */
        private List<ButtonBean> button;

        public List<ButtonBean> getButton() {
            return button;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_sub(String title_sub) {
            this.title_sub = title_sub;
        }
    }

    /**
     * One popup button: a text string and a tag string, both null until set.
     */
    public static class ButtonBean implements Serializable {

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

    // Picker item: the picker displays val
    public static class HourListBean implements IPickerViewData, Serializable {

        /**
         * Not shown by the picker. Code holding a selected HourListBean reads this field to get
         * the entry's key. For example, an item with key k and val v shows v and yields k through
         * getKey.
         */
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        @Override
        public String getPickerViewText() {
            return val;
        }

        public String getVal() {
            return val;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setVal(String val) {
            this.val = val;
        }

    }

}
