/*
 * Holds one navigation item: a type, its text and a newPoint count that defaults to 0 when never
 * set.
 */
package com.obdario.me.model.bean;

public class MeNavBean implements java.io.Serializable {
    /**
     * type is plain text for callers to compare; nothing here limits its values.
     */
    private String type;
    private String text;
    private int newPoint;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

}
