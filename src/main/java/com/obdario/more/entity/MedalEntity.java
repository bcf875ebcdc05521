/*
 * Holds one medal as string properties (names, two icons, description, ownership, count, level,
 * tag) with plain getters and setters. It is Serializable so it can travel in an Intent or a
 * Bundle.
 */
package com.obdario.more.entity;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes that id, and older serialized copies then no longer read back.
 */
public class MedalEntity implements java.io.Serializable {
    private String id;
    private String name;
    private String icon;
    private String icon_gray;
    private String description;
    /**
     * is_own, num and level are strings like every other field. Code that uses them as a flag or a
     * number must parse them and allow for null.
     */
    private String is_own;
    private String num;
    private String level;
    private String tag;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_gray() {
        return icon_gray;
    }

    public void setIcon_gray(String icon_gray) {
        this.icon_gray = icon_gray;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_own() {
        return is_own;
    }

    public void setIs_own(String is_own) {
        this.is_own = is_own;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
