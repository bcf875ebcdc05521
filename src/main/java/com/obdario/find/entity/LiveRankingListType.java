/*
 * Describes a ranking list tab through plain accessors: its name, show_loc, title, colnum and
 * is_default.
 */
package com.obdario.find.entity;

public class LiveRankingListType implements java.io.Serializable {
    private String name;
    private String show_loc;
    private String title;
    private int colnum;
    /** 1 for the tab the page opens on. */
    private int is_default;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColnum() {
        return colnum;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }

    /**
     * Stays 0 when it is never set, and 0 means this is not the opening tab. Any value other than
     * 1 should be treated the same way.
     */
    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
