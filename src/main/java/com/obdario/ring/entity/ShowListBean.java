/*
 * A serializable holder for one row of a ring's show_list: a title, its value and a title icon.
 * All three are strings filled by Gson from matching JSON keys, without checks.
 */
package com.obdario.ring.entity;

public class ShowListBean implements java.io.Serializable {
    private String title;
    private String val;
    private String title_icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

}
