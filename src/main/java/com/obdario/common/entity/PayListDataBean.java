/*
 * Holds one pay-list entry as three Strings (corner mark, icon, name) with plain getters and
 * setters; all three start null.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PayListDataBean implements Serializable {

    private String corner_mark; //角标
    private String icon; //图标
    private String name; //名称


    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
