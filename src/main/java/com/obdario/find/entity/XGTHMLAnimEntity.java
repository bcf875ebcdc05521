/*
 * Holds one animation's data: a description, a level kept as a String and an int type, with plain
 * accessors. The type is 0 until it is set.
 */
package com.obdario.find.entity;

public class XGTHMLAnimEntity implements java.io.Serializable {
    private String description;
    private String level;
    private int type;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
