/*
 * Models a section heading: a name fixed at construction, optional tip texts for the basic and
 * more-info parts, and a bgTwinkle flag. The String constants hold heading names, unlike the int
 * kind codes of the sibling beans. Nothing in this class ties name to them.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class BaseInfoTitleBean implements Serializable {

    public static final String BASE_INFO = "基本资料";
    public static final String MARRIAGE_CONDITTION = "交友条件";
    public static final String MORE_INFO = "更多资料";
    public static final String HOBBY = "兴趣爱好";
    public static final String MY_LABEL = "我的标签";

    private String basicInfoTips;
    private String moreInfoTips;
    private boolean bgTwinkle;
    private String name;

    /**
     * This is the only constructor, so every instance needs a name. The tips stay null and
     * bgTwinkle stays false until set.
     */
    public BaseInfoTitleBean(String name) {
        this.name = name;
    }

    public String getBasicInfoTips() {
        return basicInfoTips;
    }

    public void setBasicInfoTips(String basicInfoTips) {
        this.basicInfoTips = basicInfoTips;
    }

    public String getMoreInfoTips() {
        return moreInfoTips;
    }

    public void setMoreInfoTips(String moreInfoTips) {
        this.moreInfoTips = moreInfoTips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }
}
