/*
 * Carries a guardian answer as mutable state on top of BaseBean: each field has a plain getter and
 * setter that store and return the reference itself, with no copying or checks. The lists and maps
 * hold untyped values looked up by key, so readers fetch keys and cast values themselves.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** A user's guardians: the list (data), the guardian info, counts and the popup/link to follow. Filled by Gson from the server's answer (errno, content and the fields below). */
public class GuardBean extends BaseBean {
    /**
     * Fixed serialization version; changing it makes copies serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each row is a map of raw values, not a typed bean, so a missing key gives null from get and
     * each value must be cast to the type the reader expects.
     */
    private java.util.List<java.util.Map<String, Object>> data;
    /**
     * Declared as HashMap rather than Map, so whatever fills it must supply that concrete type.
     */
    private java.util.HashMap<String, Object> angel_info;
    private String count;
    private String lightup_num;
    private java.util.List<java.util.Map<String, Object>> nolightup_list;
    private java.util.List<java.util.Map<String, Object>> albums;
    private String show_lines;
    private String tag;
    /**
     * The only typed object field; it stays null until set, so check it before reading its fields.
     */
    private com.obdario.chat.entity.DialogButton popup;

    public java.util.List<java.util.Map<String, Object>> getData() {
        return data;
    }

    public void setData(java.util.List<java.util.Map<String, Object>> data) {
        this.data = data;
    }

    public java.util.HashMap<String, Object> getAngel_info() {
        return angel_info;
    }

    public void setAngel_info(java.util.HashMap<String, Object> angel_info) {
        this.angel_info = angel_info;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLightup_num() {
        return lightup_num;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public java.util.List<java.util.Map<String, Object>> getNolightup_list() {
        return nolightup_list;
    }

    public void setNolightup_list(java.util.List<java.util.Map<String, Object>> nolightup_list) {
        this.nolightup_list = nolightup_list;
    }

    public java.util.List<java.util.Map<String, Object>> getAlbums() {
        return albums;
    }

    public void setAlbums(java.util.List<java.util.Map<String, Object>> albums) {
        this.albums = albums;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public com.obdario.chat.entity.DialogButton getPopup() {
        return popup;
    }

    public void setPopup(com.obdario.chat.entity.DialogButton popup) {
        this.popup = popup;
    }
}
