/*
 * Holds four strings, level, icon, content and value, through plain accessors, with a toString
 * that shows all four.
 */
package com.obdario.find.entity;

public class XingguanEntity implements java.io.Serializable {
    private String level;
    private String icon;
    private String content;
    private String value;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints every field, and a null one as the word null. For example, level "3" with icon
        // unset gives "XingguanEntity{level=3, icon=null, …}".
        return "XingguanEntity{level=" + level + ", icon=" + icon + ", content=" + content + ", value=" + value + "}";
    }
}
