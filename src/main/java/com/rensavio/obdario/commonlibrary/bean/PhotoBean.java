package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A picture of a post or story: its uploaded urls (large, thumb) as the server returns them,
 * the local file it came from, its size in pixels, and for the "add a picture" cell of a picker
 * grid, isAdd with the icon's drawable resId.
 */
public class PhotoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String large;
    private String thumb;
    private String url;
    private String localPath;
    private int width;
    private int height;
    private boolean isAdd;
    private int resId;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
