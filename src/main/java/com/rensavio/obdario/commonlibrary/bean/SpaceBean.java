package com.rensavio.obdario.commonlibrary.bean;

/**
 * A blank gap row in a list: its height and side margins in pixels, and the colour resource it is
 * filled with (a negative value keeps the row's own background).
 */
public class SpaceBean {

    public int height;
    public int bgColor;
    public int marginLeft;
    public int marginRight;

    /** A gap of this height that keeps the row's own background. */
    public SpaceBean(int height) {
        this(height, -1);
    }

    public SpaceBean(int height, int bgColor) {
        this.height = height;
        this.bgColor = bgColor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
