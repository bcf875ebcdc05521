/*
 * Holds a VIP entry as three strings (name, level, icon) with plain accessors. It is Serializable
 * so it can be passed in an Intent or Bundle.
 */
package com.obdario.more.entity;

public class VipInfo implements java.io.Serializable {
    private String name;
    private String level;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
