/*
 * Holds one nobility level as three strings (level, title, icon) with plain accessors. It is
 * Serializable so it can be passed between screens in an Intent or Bundle.
 */
package com.obdario.more.entity;

public class NobleLevel implements java.io.Serializable {
    private String level;
    private String title;
    private String icon;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
