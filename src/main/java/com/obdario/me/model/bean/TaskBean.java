/*
 * Holds one task's name and icon text; MeMenuBean keeps a list of these in its tasklist field.
 */
package com.obdario.me.model.bean;

public class TaskBean implements java.io.Serializable {
    private String name;
    private String icon;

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

}
