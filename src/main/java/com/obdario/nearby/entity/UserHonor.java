/*
 * Describes one honor entry: an id, a name, a level with its level icon, a background color, an
 * icon, a title, a value, a click tag, a row limit and a list of info strings. Everything but the
 * list is a plain string, and nothing is parsed or validated here.
 */
package com.obdario.nearby.entity;

import java.util.List;

public class UserHonor implements java.io.Serializable {
    private String id;
    private String name;
    /**
     * level and level_icon are separate strings, and setting the level does not pick or change the
     * icon.
     */
    private String level;
    private String level_icon;
    /**
     * bgcolor is raw text, and no color format is checked when it is set.
     */
    private String bgcolor;
    private String icon;
    private String title;
    private String value;
    private String click_tag;
    /**
     * row_limit is a string, not an int, so it must be parsed before use. Null means it was never
     * set.
     */
    private String row_limit;
    /**
     * The same list reference is stored and returned, and its length is not bounded by row_limit
     * here.
     */
    private List<String> info_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public String getRow_limit() {
        return row_limit;
    }

    public void setRow_limit(String row_limit) {
        this.row_limit = row_limit;
    }

    public List<String> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<String> info_list) {
        this.info_list = info_list;
    }

}
