/*
 * Every field sits behind a plain getter and setter that store and return it unchanged, so counts,
 * flags and times arrive as strings that readers must parse and null-check themselves.
 * getRemarkAndNickname is the one method that derives a value. Java serialization writes only the
 * non-transient fields, and on a read-back copy the transient list state holds default values.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A post ("blog") as the post lists and the detail screen read it from the server, or as the
 * publish screen keeps it locally while its files upload. A few fields only hold list state
 * (shown picture, playing voice, expanded text, row type) and are not sent.
 */
public class BlogEntity implements Serializable {
    /**
     * A fixed value lets serialized posts be read back after compatible field changes; changing it
     * makes posts serialized earlier fail to read with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** the post's id on the server */
    private String id;
    /** the local id of a post still being published (its upload tasks carry it as taskType) */
    private String localid;
    private String userid;
    private String nickname;
    /** the name the current user gave the author */
    private String remark_name;
    private String avatar;
    private String avatar_verify;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    /**
     * Age, gender, level and the red-name and verify flags are raw strings, and nothing here
     * checks their values.
     */
    private String age;
    private String gender;
    private String nobility_level;
    private String is_red_name;
    private String truenameverify;
    /** seconds */
    private String registertime;
    /** "1"/"2" followed, "0"/"3" not */
    private String isfollowed;
    /** "1" a sign-in post */
    private String blog_type;
    /**
     * description, dateline, format_dateline, publictime and push_time are stored unparsed; no
     * method here compares or formats them, so sorting or display code must convert them itself.
     */
    private String description;
    private String dateline;
    private String format_dateline;
    private String publictime;
    private String push_time;
    private String topicType;
    /** comment count */
    private String comments;
    /** like count */
    private String praises;
    /** share count */
    private String shares;
    /**
     * sharetotal is a separate string from shares, and no setter keeps the two in step.
     */
    private String sharetotal;
    /** gift count */
    private String gifts;
    /** visitor count */
    private String watchmans;
    /** "1" when the user liked it */
    private String is_praise;
    /**
     * Both invite flags stay null until set and are not read by any method here.
     */
    private String is_show_invite_before;
    private String is_show_invite_after;
    /** voice url */
    private String sound;
    /** voice length, seconds */
    private String soundtime;
    /** local voice file of a post being published */
    private String soundPath;
    /**
     * Video address and length are strings; unlike soundtime, video_time has no unit stated here.
     */
    private String video_url;
    private String video_time;
    /**
     * Serializing a post serializes this list and each BlogImageEntity in it, so the list object
     * must itself be Serializable, as ArrayList is.
     */
    private List<BlogImageEntity> pictures;
    /**
     * The size a single picture is drawn at; MultiImageView, given such a size, fits it with
     * PicSizeUtil and falls back to half the view's width for both sides when its strings do not
     * parse.
     */
    private Pic_Size picture_size;
    /**
     * This object is serialized with the post, so ShareEntity must be Serializable whenever share
     * is non-null, or writing the post throws NotSerializableException.
     */
    private ShareEntity share;
    /**
     * A count kept apart from pictures: setPictures does not update it, so after changing the
     * list, set this too if anything reads it.
     */
    private int pic_nums;
    /** 1 while uploading, 2 failed, 0 done */
    private int isUploadSuccess;
    /** when the user last greeted the author from this post (ms), 0 never */
    private long callTimes;

    /** index of the picture shown now */
    private transient int positions;
    /** row type in the list: 1 a post */
    private transient int itemType = 1;
    /** icon of a placeholder row */
    private transient int resId;
    /** texts of a placeholder row */
    private transient String noBlogDesc;
    /**
     * Like the other transient fields, this is skipped by serialization, so a read-back copy has
     * null here. itemType also reads 0 rather than 1 on that copy, because field initializers do
     * not run when a Serializable object is read back.
     */
    private transient String noBlogDesc2;
    /** the voice is playing */
    private transient boolean audioPlay;
    /** the like animation is running */
    private transient boolean animationRunning;
    /** the text is shown in full */
    private transient boolean descTextExpand;

    /** The remark the user gave the author when there is one, the nickname otherwise. */
    public String getRemarkAndNickname() {
        // An empty remark counts as none: remark "" with nickname "Ann" gives "Ann". Unlike
        // CommentsInfo.getRemarkAndNickName, a null nickname is returned as null, not "".
        if (remark_name != null && remark_name.length() > 0) {
            return remark_name;
        }
        return nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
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

    /**
     * Returns the raw remark, which may be empty; getRemarkAndNickname gives the name to show.
     */
    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    /**
     * registertime is in seconds, so multiply it by 1000 before using it as Java milliseconds.
     */
    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    /**
     * isfollowed holds one of the four codes noted on the field; testing for "1" alone misses "2",
     * which also means followed.
     */
    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getBlog_type() {
        return blog_type;
    }

    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getFormat_dateline() {
        return format_dateline;
    }

    public void setFormat_dateline(String format_dateline) {
        this.format_dateline = format_dateline;
    }

    public String getPublictime() {
        return publictime;
    }

    public void setPublictime(String publictime) {
        this.publictime = publictime;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Counts are strings, so raising "9" to "10" takes Integer.parseInt, an add, then
     * setPraises("10").
     */
    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getSharetotal() {
        return sharetotal;
    }

    public void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public String getWatchmans() {
        return watchmans;
    }

    public void setWatchmans(String watchmans) {
        this.watchmans = watchmans;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_show_invite_before() {
        return is_show_invite_before;
    }

    public void setIs_show_invite_before(String is_show_invite_before) {
        this.is_show_invite_before = is_show_invite_before;
    }

    public String getIs_show_invite_after() {
        return is_show_invite_after;
    }

    public void setIs_show_invite_after(String is_show_invite_after) {
        this.is_show_invite_after = is_show_invite_after;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * soundtime is a string in seconds; soundPath holds a local file while sound holds the server
     * address, and neither setter touches the other.
     */
    public String getSoundtime() {
        return soundtime;
    }

    public void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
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

    /**
     * Returns the stored list itself, not a copy, so changing it changes this post's pictures.
     */
    public List<BlogImageEntity> getPictures() {
        return pictures;
    }

    public void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    /**
     * Returns 0 when never set, even if pictures holds items.
     */
    public int getPic_nums() {
        return pic_nums;
    }

    public void setPic_nums(int pic_nums) {
        this.pic_nums = pic_nums;
    }

    /**
     * 0 is both the default and "done", so a new post reads as uploaded until it is set to 1.
     */
    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }

    /**
     * Defaults to 0, so a post read fresh from the server reads as never greeted until this is
     * set.
     */
    public long getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(long callTimes) {
        this.callTimes = callTimes;
    }

    /**
     * positions starts at 0, the first picture, and is not checked against the size of the
     * pictures list.
     */
    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    /**
     * A post built with new already reads 1 here without any call to setItemType.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * resId, noBlogDesc and noBlogDesc2 stay 0 and null on a post unless set.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getNoBlogDesc() {
        return noBlogDesc;
    }

    public void setNoBlogDesc(String noBlogDesc) {
        this.noBlogDesc = noBlogDesc;
    }

    public String getNoBlogDesc2() {
        return noBlogDesc2;
    }

    public void setNoBlogDesc2(String noBlogDesc2) {
        this.noBlogDesc2 = noBlogDesc2;
    }

    /**
     * audioPlay, animationRunning and descTextExpand start false and, being transient, come back
     * false on a serialized copy.
     */
    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }

    public boolean isDescTextExpand() {
        return descTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        this.descTextExpand = descTextExpand;
    }

}
