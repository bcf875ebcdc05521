/*
 * Profile section data for two honor badges, extending UserinfoBase so it fits the profile's
 * multi-type list. The fields come in two parallel groups of four strings, one prefixed meili and
 * one tuhao, each holding a background color, an image, a level and a name.
 */
package com.obdario.nearby.model.bean.userinfo;

public class UserinfoHonorBean extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    /**
     * Every value, the color and the level included, is kept as a String and starts null; a reader
     * that needs a color or a number must parse it and handle null.
     */
    private String meiliBgColor;
    private String meiliImage;
    private String meiliLevel;
    private String meiliName;
    private String tuhaoBgColor;
    private String tuhaoImage;
    private String tuhaoLevel;
    private String tuhaoName;

    public String getMeiliBgColor() {
        return meiliBgColor;
    }

    public void setMeiliBgColor(String meiliBgColor) {
        this.meiliBgColor = meiliBgColor;
    }

    public String getMeiliImage() {
        return meiliImage;
    }

    public void setMeiliImage(String meiliImage) {
        this.meiliImage = meiliImage;
    }

    public String getMeiliLevel() {
        return meiliLevel;
    }

    public void setMeiliLevel(String meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public String getMeiliName() {
        return meiliName;
    }

    public void setMeiliName(String meiliName) {
        this.meiliName = meiliName;
    }

    public String getTuhaoBgColor() {
        return tuhaoBgColor;
    }

    public void setTuhaoBgColor(String tuhaoBgColor) {
        this.tuhaoBgColor = tuhaoBgColor;
    }

    public String getTuhaoImage() {
        return tuhaoImage;
    }

    public void setTuhaoImage(String tuhaoImage) {
        this.tuhaoImage = tuhaoImage;
    }

    public String getTuhaoLevel() {
        return tuhaoLevel;
    }

    public void setTuhaoLevel(String tuhaoLevel) {
        this.tuhaoLevel = tuhaoLevel;
    }

    public String getTuhaoName() {
        return tuhaoName;
    }

    public void setTuhaoName(String tuhaoName) {
        this.tuhaoName = tuhaoName;
    }

}
