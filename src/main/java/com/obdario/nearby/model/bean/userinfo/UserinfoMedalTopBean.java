/*
 * Profile section data for the medal row, extending UserinfoBase. It holds two strings,
 * lightup_num and show_lines, and two lists of MedalEntity, medalEntityList and nolightupList.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.more.entity.MedalEntity;

public class UserinfoMedalTopBean extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    private String lightup_num;
    private String show_lines;
    /**
     * Both lists start null, and their setters store the passed list itself without copying, so
     * changes the caller makes to it later show here.
     */
    private java.util.ArrayList<MedalEntity> medalEntityList;
    private java.util.ArrayList<MedalEntity> nolightupList;

    public String getLightup_num() {
        return lightup_num;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public java.util.ArrayList<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public void setMedalEntityList(java.util.ArrayList<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

    public java.util.ArrayList<MedalEntity> getNolightupList() {
        return nolightupList;
    }

    public void setNolightupList(java.util.ArrayList<MedalEntity> nolightupList) {
        this.nolightupList = nolightupList;
    }

}
