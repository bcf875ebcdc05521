/*
 * Mutable holder for one user entry: a nullable Long id plus six text fields, filled by the
 * seven-argument constructor or by setters. Nothing is parsed or validated.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NearByUserEntity extends DBEntity {
    private Long _id;
    private String userid;
    private String tag;
    private String signsound_show;
    /**
     * photo_list and photos_list are separate fields whose names differ by one letter. Each has
     * its own getter and setter, and neither is derived from the other.
     */
    private String photo_list;
    private String photos_list;
    /**
     * Extra data kept as text and never parsed here, so malformed content passes through
     * unchanged.
     */
    private String ext_json;

    public NearByUserEntity() {
    }

    /**
     * Arguments are stored in declaration order with no null checks. photo_list comes before
     * photos_list, and both are Strings, so swapping them compiles silently.
     */
    public NearByUserEntity(Long _id, String userid, String tag, String signsound_show, String photo_list, String photos_list, String ext_json) {
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
        this.signsound_show = signsound_show;
        this.photo_list = photo_list;
        this.photos_list = photos_list;
        this.ext_json = ext_json;
    }

    public String getExt_json() {
        return ext_json;
    }

    public String getPhoto_list() {
        return photo_list;
    }

    public String getPhotos_list() {
        return photos_list;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setExt_json(String ext_json) {
        this.ext_json = ext_json;
    }

    public void setPhoto_list(String photo_list) {
        this.photo_list = photo_list;
    }

    public void setPhotos_list(String photos_list) {
        this.photos_list = photos_list;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
