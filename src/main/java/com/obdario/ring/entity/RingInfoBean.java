/*
 * A serializable holder of a ring's details as flat strings plus a list of ShowListBean rows; it
 * has no logic. In the shown code it arrives as the data field of RingInfoDataBean, which Gson
 * fills from the server's JSON in RingInfoFetchTask and in RingInfoPresenterImpl.giveRing. Gson
 * matches JSON keys to field names by default, so the snake_case names here must stay equal to the
 * keys of the answer. Renaming a field makes its value silently stay null.
 */
package com.obdario.ring.entity;

public class RingInfoBean implements java.io.Serializable {
    private String rid;
    private String oid;
    private String oid_a;
    private String oid_b;
    private String new_oid;
    private String name;
    private String tale;
    private String image;
    private String image_bg_detail;
    private String image_dynamic;
    private String image_type;
    /**
     * Kept as a String, not a boolean, so it holds whatever text the answer carries, and a JSON
     * number or boolean here is read as its text.
     */
    private String is_limited;
    private String price_icon;
    private String price_text;
    private String ring_icon;
    /** The still picture of the ring, shown until its animation (image_dynamic) has loaded. */
    private String ring_image;
    /** The icon of the user's own ring, shown beside the ring entry of the "me" menu. */
    private String my_icon_image;
    /**
     * Also a String. Gson turns a JSON number under this key into its text, so a count of 12 is
     * stored as "12".
     */
    private String wear_number;
    /**
     * Has no initializer, so it stays null when the answer has no show_list key. Readers must
     * check for null before iterating.
     */
    private java.util.List<ShowListBean> show_list;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public void setOid_a(String oid_a) {
        this.oid_a = oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public void setOid_b(String oid_b) {
        this.oid_b = oid_b;
    }

    public String getNew_oid() {
        return new_oid;
    }

    public void setNew_oid(String new_oid) {
        this.new_oid = new_oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTale() {
        return tale;
    }

    public void setTale(String tale) {
        this.tale = tale;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_bg_detail() {
        return image_bg_detail;
    }

    public void setImage_bg_detail(String image_bg_detail) {
        this.image_bg_detail = image_bg_detail;
    }

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getIs_limited() {
        return is_limited;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getWear_number() {
        return wear_number;
    }

    public void setWear_number(String wear_number) {
        this.wear_number = wear_number;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this bean.
     */
    public java.util.List<ShowListBean> getShow_list() {
        return show_list;
    }

    /**
     * Stores the given list as it is; later changes the caller makes to that list show through
     * this bean.
     */
    public void setShow_list(java.util.List<ShowListBean> show_list) {
        this.show_list = show_list;
    }


    public String getMy_icon_image() {
        return my_icon_image;
    }

    public void setMy_icon_image(String my_icon_image) {
        this.my_icon_image = my_icon_image;
    }

    public String getRing_image() {
        return ring_image;
    }

    public void setRing_image(String ring_image) {
        this.ring_image = ring_image;
    }
}
