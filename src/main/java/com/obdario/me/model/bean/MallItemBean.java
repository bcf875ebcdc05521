/*
 * Carries one mall item as plain fields: id, name, category, images, cover and corner texts, two
 * prices, a color, a detail link and two flags. Every value except the flags is a String, so
 * prices and the color are not parsed here and any of them may be null.
 */
package com.obdario.me.model.bean;

public class MallItemBean implements java.io.Serializable {
    private String id;
    private String name;
    private String category;
    private String img;
    private String img_svga;
    private String cover_desc;
    private String corner_mark;
    /**
     * current_price and original_price are text; comparing them or doing sums needs parsing first,
     * and either may be null or empty.
     */
    private String current_price;
    private String original_price;
    /**
     * jifen_color is kept as text, so parsing it into a color, and handling bad or null input,
     * falls to the caller.
     */
    private String jifen_color;
    private String detail_url;
    /**
     * hide and last are primitives that default to false when never set; they are independent
     * flags with no tie to the other fields.
     */
    private boolean hide;
    private boolean last;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_svga() {
        return img_svga;
    }

    public void setImg_svga(String img_svga) {
        this.img_svga = img_svga;
    }

    public String getCover_desc() {
        return cover_desc;
    }

    public void setCover_desc(String cover_desc) {
        this.cover_desc = cover_desc;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getJifen_color() {
        return jifen_color;
    }

    public void setJifen_color(String jifen_color) {
        this.jifen_color = jifen_color;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

}
