package com.obdario.dynamic.entity;

/**
 * A cell of the publish screen's picture grid: a chosen picture, or (item type 1) the add button;
 * in delete mode the picture shows its delete mark.
 */
public class DynamicImageEntity extends BlogImageEntity {
    private static final long serialVersionUID = 1L;

    /** 0 a picture, 1 the add button. */
    private int itemType;
    private boolean showDel;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
