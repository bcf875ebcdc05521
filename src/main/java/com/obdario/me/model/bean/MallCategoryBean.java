/*
 * Describes one mall category: its id, name, two image texts and a detail_url, plus a selected
 * flag that sits beside the data and can be set to mark a category as chosen.
 */
package com.obdario.me.model.bean;

public class MallCategoryBean implements java.io.Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * image_grey is a second image text kept next to image; nothing here picks between them.
     */
    private String image_grey;
    private String detail_url;
    /**
     * A primitive, so it reads false when never set and, unlike the string fields, can never be
     * null.
     */
    private boolean selected;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_grey() {
        return image_grey;
    }

    public void setImage_grey(String image_grey) {
        this.image_grey = image_grey;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
