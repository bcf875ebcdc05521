/*
 * Holds one row of a profile-info list: a display name and value, avatar image links, a row kind
 * and several display flags. The int constants 0 to 33 are the row kinds stored in type. They are
 * distinct and consecutive, so code can switch on them. Every field is read and written through
 * plain accessors with no checks. The class is Serializable, so whole instances can be passed
 * between components.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class BaseInfoBean implements Serializable {

    /**
     * Kind codes for type. Nothing in this class checks that type holds one of them, so an
     * out-of-range value is stored as given. A new kind should take 34, the next free code, so
     * that all codes stay unique.
     */
    public static final int HEADER = 0;      // 头像页
    public static final int NICKNAME = 1;    // 昵称
    public static final int SEX = 2;         // 性別
    public static final int BIRTH = 3;       // 生日
    public static final int JOB = 4;         // 工作
    public static final int HEIGHT = 5;      // 身高
    public static final int WEIGHT = 6;      // 体重
    public static final int SHAPE = 7;       // 体型
    public static final int CHARM = 8;       // 魅力点
    public static final int INCOME = 9;      // 收入
    public static final int EDUCATION = 10;  // 学历
    public static final int FEELING = 11;    // 情感经历
    public static final int BUY_HOUSE = 12;  // 购房情况
    public static final int BUY_CAR = 13;    // 购车情况
    public static final int WINE = 14;       // 饮酒习惯
    public static final int SMOKE = 15;      // 吸烟习惯
    public static final int COOK = 16;       // 厨艺
    public static final int INTERNAL = 17;   // 实名验证
    /**
     * These are distinct codes from HEIGHT, LOCATION, EDUCATION and INCOME even where the labels
     * match, so a switch on type sees them as different kinds.
     */
    public static final int MOBILE = 18;     // 手机绑定
    public static final int LOCATION = 19;   // 登陆地点
    public static final int LIVING = 20;     // 居住状况
    public static final int PREMARITAL_COHABITATION = 21;    // 婚前同居
    public static final int APPOINTMENT = 22; // 交友预约
    public static final int CONSTELLATION = 23; // 星座
    public static final int HOMETOWN = 24; // 家乡
    public static final int UNIVERSITY = 25 ; //大学
    public static final int MARRIAGE_HEIGHT = 26;      // 身高
    public static final int MARRIAGE_LOCATION = 27;   // 登陆地点
    public static final int MARRIAGE_AGE = 28; // 年龄
    public static final int MARRIAGE_EDUCATION = 29; // 学历
    public static final int MARRIAGE_INCOME = 30;         // 收入
    public static final int TITLE_FRIEND = 31 ; //同城交友权限
    public static final int QR_CODE = 32; ////分享二维码
    public static final int MORE_INFO = 33; //更多

    /**
     * Both avatar links are independent strings that stay null until set. Nothing here keeps the
     * large and normal images in step.
     */
    private String avatar_large;//头像大图
    private String avatar;//头像
    private String name;
    private String value;
    /**
     * This flag is kept as text, not boolean, so callers compare strings. It stays null until set.
     */
    private String is_edit_birthday;//出生年月是否可编辑
    private int type;
    private boolean isSelf;
    /**
     * Starts as "1", unlike the other text flags, which start null. A row built without calling
     * setBtnEnable still carries that value.
     */
    private String btnEnable = "1";
    private String avatarTips;
    private boolean bgTwinkle;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarTips() {
        return avatarTips;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getBtnEnable() {
        return btnEnable;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarTips(String avatarTips) {
        this.avatarTips = avatarTips;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public void setBtnEnable(String btnEnable) {
        this.btnEnable = btnEnable;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor pair isSelf/setSelf names the property self rather than isSelf, which matters
     * to any tool that maps by accessor names.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
