/*
 * Models the profile settings answer as a BaseBean whose data field holds one UserExtConfData.
 * UserExtConfData nests four helper classes (RealPosition, RewardList, EditConf and
 * RetainPopupInfo) beside a style switch, a qr_code text, sixteen lists of choice texts and a
 * marital DialogButton. A caller reads down one path: getData(), then the list or nested object it
 * needs, and any of these may be null when the answer lacks it. Each class here is Serializable
 * with a fixed id, so the tree can be Java-serialized as long as the DialogButton value is
 * Serializable too.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the profile pages may edit and show (the answer of UserExtConfAsyncTask): the page style,
 * the choices of each profile field, reward tips, which fields may be edited, the real position,
 * the marital dialog and the popup that asks the user to stay. Filled by Gson.
 */
public class UserExtConfBean extends BaseBean {
    /**
     * Java serialization checks this id when reading, so changing it makes copies serialized
     * before the change fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class UserExtConfData implements Serializable {
        private static final long serialVersionUID = 1L;

        /** Where the user really is (province, city). */
        public static class RealPosition implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * real_province and real_city are plain text; a city without a province, or both null,
             * is not ruled out here.
             */
            private String real_province;
            private String real_city;

            public String getReal_province() {
                return real_province;
            }

            public void setReal_province(String real_province) {
                this.real_province = real_province;
            }

            public String getReal_city() {
                return real_city;
            }

            public void setReal_city(String real_city) {
                this.real_city = real_city;
            }
        }

        /** The reward tip of each profile part. */
        public static class RewardList implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Each field holds the tip text for one profile part; under Gson's default naming each
             * is matched to the key of the same name, and a missing key leaves its tip null.
             */
            private String basic_info;
            private String more_info;
            private String label;
            /**
             * This signsound is a tip text, separate from RelateSignSoundBean's field of the same
             * name, which belongs to another answer.
             */
            private String signsound;
            private String avatar;
            private String introduce_myself;

            public String getBasic_info() {
                return basic_info;
            }

            public void setBasic_info(String basic_info) {
                this.basic_info = basic_info;
            }

            public String getMore_info() {
                return more_info;
            }

            public void setMore_info(String more_info) {
                this.more_info = more_info;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getSignsound() {
                return signsound;
            }

            public void setSignsound(String signsound) {
                this.signsound = signsound;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getIntroduce_myself() {
                return introduce_myself;
            }

            public void setIntroduce_myself(String introduce_myself) {
                this.introduce_myself = introduce_myself;
            }
        }

        /** Whether each field may be edited ("1") or not. */
        public static class EditConf implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * ext_house and ext_car here are edit switches, while UserExtConfData has lists with
             * the same names; they sit in different JSON objects, so the names do not clash.
             */
            private String ext_university;
            private String education;
            private String ext_house;
            private String ext_car;

            public String getExt_university() {
                return ext_university;
            }

            public void setExt_university(String ext_university) {
                this.ext_university = ext_university;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getExt_house() {
                return ext_house;
            }

            public void setExt_house(String ext_house) {
                this.ext_house = ext_house;
            }

            public String getExt_car() {
                return ext_car;
            }

            public void setExt_car(String ext_car) {
                this.ext_car = ext_car;
            }
        }

        /** The popup asking the user to stay: title and the two buttons. */
        public static class RetainPopupInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            private String sub_title;
            private String button_text_accept;
            /**
             * Only the label texts are stored; no action is kept with either button, and any of
             * the four texts may be null.
             */
            private String button_text_refuse;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getButton_text_accept() {
                return button_text_accept;
            }

            public void setButton_text_accept(String button_text_accept) {
                this.button_text_accept = button_text_accept;
            }

            public String getButton_text_refuse() {
                return button_text_refuse;
            }

            public void setButton_text_refuse(String button_text_refuse) {
                this.button_text_refuse = button_text_refuse;
            }
        }

        /**
         * show_style is a style switch held as text for callers to compare, and it is null when
         * absent.
         */
        private String show_style;
        /**
         * qr_code is kept as text and is not decoded or checked here.
         */
        private String qr_code;
        /**
         * Each List<String> from here to marriage_education holds the choice texts of one profile
         * field in list order; a null list means the answer had no choices for that field.
         */
        private List<String> job;
        private List<String> ext_weight;
        private List<String> ext_shape;
        private List<String> ext_charm_part;
        private List<String> ext_income;
        private List<String> ext_marital;
        /**
         * These are the house and car choice lists; whether those fields may be edited is read
         * from EditConf, not from these lists.
         */
        private List<String> ext_house;
        private List<String> ext_car;
        private List<String> ext_drink;
        private List<String> ext_smoke;
        private List<String> ext_cookie;
        private List<String> ext_living;
        private List<String> ext_premarital_cohabitation;
        private List<String> ext_appointment;
        /**
         * marriage_income and marriage_education are kept apart from ext_income, so the two income
         * lists may differ in length and text.
         */
        private List<String> marriage_income;
        private List<String> marriage_education;
        /**
         * marital_dialog is a DialogButton from the chat package and is null when the answer has
         * none.
         */
        private DialogButton marital_dialog;
        /**
         * The four nested objects are each null when their key is missing, so each needs its own
         * null check; for example, a null edit_conf means none of its four switches can be read.
         */
        private RealPosition real_position;
        private RewardList reward_list;
        private EditConf edit_conf;
        private RetainPopupInfo retain_popup_info;

        public String getShow_style() {
            return show_style;
        }

        public void setShow_style(String show_style) {
            this.show_style = show_style;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        /**
         * The getters return the stored list itself, not a copy, so changes a caller makes show in
         * this bean.
         */
        public List<String> getJob() {
            return job;
        }

        /**
         * The setters keep the caller's list reference, so later changes to that list show here
         * too.
         */
        public void setJob(List<String> job) {
            this.job = job;
        }

        public List<String> getExt_weight() {
            return ext_weight;
        }

        public void setExt_weight(List<String> ext_weight) {
            this.ext_weight = ext_weight;
        }

        public List<String> getExt_shape() {
            return ext_shape;
        }

        public void setExt_shape(List<String> ext_shape) {
            this.ext_shape = ext_shape;
        }

        public List<String> getExt_charm_part() {
            return ext_charm_part;
        }

        public void setExt_charm_part(List<String> ext_charm_part) {
            this.ext_charm_part = ext_charm_part;
        }

        public List<String> getExt_income() {
            return ext_income;
        }

        public void setExt_income(List<String> ext_income) {
            this.ext_income = ext_income;
        }

        public List<String> getExt_marital() {
            return ext_marital;
        }

        public void setExt_marital(List<String> ext_marital) {
            this.ext_marital = ext_marital;
        }

        public List<String> getExt_house() {
            return ext_house;
        }

        public void setExt_house(List<String> ext_house) {
            this.ext_house = ext_house;
        }

        public List<String> getExt_car() {
            return ext_car;
        }

        public void setExt_car(List<String> ext_car) {
            this.ext_car = ext_car;
        }

        public List<String> getExt_drink() {
            return ext_drink;
        }

        public void setExt_drink(List<String> ext_drink) {
            this.ext_drink = ext_drink;
        }

        public List<String> getExt_smoke() {
            return ext_smoke;
        }

        public void setExt_smoke(List<String> ext_smoke) {
            this.ext_smoke = ext_smoke;
        }

        public List<String> getExt_cookie() {
            return ext_cookie;
        }

        public void setExt_cookie(List<String> ext_cookie) {
            this.ext_cookie = ext_cookie;
        }

        public List<String> getExt_living() {
            return ext_living;
        }

        public void setExt_living(List<String> ext_living) {
            this.ext_living = ext_living;
        }

        public List<String> getExt_premarital_cohabitation() {
            return ext_premarital_cohabitation;
        }

        public void setExt_premarital_cohabitation(List<String> ext_premarital_cohabitation) {
            this.ext_premarital_cohabitation = ext_premarital_cohabitation;
        }

        public List<String> getExt_appointment() {
            return ext_appointment;
        }

        public void setExt_appointment(List<String> ext_appointment) {
            this.ext_appointment = ext_appointment;
        }

        public List<String> getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(List<String> marriage_income) {
            this.marriage_income = marriage_income;
        }

        public List<String> getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(List<String> marriage_education) {
            this.marriage_education = marriage_education;
        }

        public DialogButton getMarital_dialog() {
            return marital_dialog;
        }

        public void setMarital_dialog(DialogButton marital_dialog) {
            this.marital_dialog = marital_dialog;
        }

        public RealPosition getReal_position() {
            return real_position;
        }

        public void setReal_position(RealPosition real_position) {
            this.real_position = real_position;
        }

        public RewardList getReward_list() {
            return reward_list;
        }

        public void setReward_list(RewardList reward_list) {
            this.reward_list = reward_list;
        }

        public EditConf getEdit_conf() {
            return edit_conf;
        }

        public void setEdit_conf(EditConf edit_conf) {
            this.edit_conf = edit_conf;
        }

        public RetainPopupInfo getRetain_popup_info() {
            return retain_popup_info;
        }

        public void setRetain_popup_info(RetainPopupInfo retain_popup_info) {
            this.retain_popup_info = retain_popup_info;
        }
    }

    /**
     * The outer bean's only own field; getData() returns it as set and null before that.
     */
    private UserExtConfData data;

    public UserExtConfData getData() {
        return data;
    }

    public void setData(UserExtConfData data) {
        this.data = data;
    }
}
