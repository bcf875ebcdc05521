/*
 * Plain serializable holder of one gift's fields, each a nullable String as the answer gives it.
 * It has only getters and setters, with no parsing or checks.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/** A gift as the nearby/gift list answers it; Gift.fromMyGift copies it into a Gift. */
public class MyGift implements Serializable {
    /**
     * Fixed so serialized gifts stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;
    private String multi;
    /**
     * price is text, not a number, so code doing arithmetic with it must parse it and handle null
     * or bad input itself.
     */
    private String price;
    private String jifen;
    /**
     * anim_type is stored as given; the values it takes are decided by the code reading it.
     */
    private String anim_type;
    private String category;
    private String desc;
    /**
     * Like the rest, friendly is not validated here; an absent value stays null.
     */
    private String friendly;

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

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }
}
