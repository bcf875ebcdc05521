/*
 * Serializable story record shared by the list answers, the detail answer and the detail adapter.
 * Every scalar, counts and sizes included, is kept as text, so callers parse it themselves. The
 * detail adapter treats a story with a non-empty video_url as a video and shows its cover with a
 * play button. Otherwise it shows the pictures in a banner.
 */
package com.rensavio.obdario.history.model;

import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import java.io.Serializable;
import java.util.List;

/** A love story as the server lists it: its author and partner, text, pictures or video. */
public class LoveHistoryPosterEntity implements Serializable {

    public String id;
    public String userid;
    public String nickname;
    public String avatar;
    /**
     * The to_ fields hold the partner's counterparts of userid, nickname and avatar.
     */
    public String to_userid;
    public String to_nickname;
    public String to_user_avatar;
    /**
     * Story text; null shows as an empty line in the detail row.
     */
    public String description;
    /**
     * A non-empty value alone makes the detail row show the video frame, and the picture banner
     * then stays hidden even when pictures has entries.
     */
    public String video_url;
    public String video_time;
    /**
     * Video cover; when null or empty, the detail adapter falls back to the first picture's URL.
     */
    public String cover;
    /** Size of the video, as the server sends it (text). */
    public String width;
    public String height;
    /** The attached picture (the video's cover file) of the story. */
    public String annex;
    public String story_status;
    public String dateline;
    /**
     * Comment count as text, e.g. "12"; parse it before doing arithmetic.
     */
    public String comment_num;
    /**
     * Each entry is shown by its large URL, else url, else thumb; entries with none of these are
     * left out of the banner.
     */
    public List<PhotoBean> pictures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getStory_status() {
        return story_status;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public List<PhotoBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PhotoBean> pictures) {
        this.pictures = pictures;
    }


}
