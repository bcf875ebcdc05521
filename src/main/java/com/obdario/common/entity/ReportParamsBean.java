/*
 * Collects what a report needs: it is built around the Activity it starts from, then setters fill
 * whichever fields the scene uses. Fields the scene does not use stay null, or 0 for blogId. The
 * id setters take any Object and store its text, so callers can pass numbers or strings alike.
 */
package com.obdario.common.entity;

import android.app.Activity;

/** What a report is about: the scene ("user", "family", "love_history_comment"...) and the reported things. */
public class ReportParamsBean {

    /**
     * Fixed at construction; the only field the constructor sets.
     */
    private final Activity activity;
    private String reportScene;
    private String userid;
    /**
     * Held as a long, unlike the other ids, so an unset blog id reads as 0.
     */
    private long blogId;
    private String commentId;
    private String imageId;
    private String imageUrl;
    private String mid;
    private String roomId;
    private String familyId;

    /** activity: the screen the report starts from. */
    public ReportParamsBean(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns a value into text with String.valueOf but keeps null as null instead of the text
     * "null"; for example 42L becomes "42".
     */
    private static String text(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getReportScene() {
        return reportScene;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(Object commentId) {
        this.commentId = text(commentId);
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(Object imageId) {
        this.imageId = text(imageId);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(Object mid) {
        this.mid = text(mid);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(Object roomId) {
        this.roomId = text(roomId);
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Object familyId) {
        this.familyId = text(familyId);
    }
}
