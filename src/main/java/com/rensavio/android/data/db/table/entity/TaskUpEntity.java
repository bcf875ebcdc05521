/*
 * Describes one upload-task row: text fields such as description, soundPath, netBlogId, netPath
 * and filetype, numeric-looking values like width, height and soundTime held as Strings, and four
 * int counters, upstate, retrytime, picnums and taskUploadCount, all under a nullable Long _id.
 * The class only stores values: no method advances upstate, increments retrytime or
 * taskUploadCount, or ties picnums to any list of paths. Changing a counter means reading it,
 * computing the new value and writing it back through its setter.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_task_blog_up" (greenDAO entity; the DAO is greendao.TaskUpEntityDao).
 */
public class TaskUpEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it may be null before the row has an id.
     */
    private Long _id;
    /**
     * Kept as a String with no format enforced.
     */
    private String publictime;
    private String description;
    private String soundTime;
    private String soundPath;
    /**
     * int, 0 on a fresh instance; this class defines no named values for it.
     */
    private int upstate;
    /**
     * retrytime and taskUploadCount are separate ints; neither setter touches the other.
     */
    private int retrytime;
    private int picnums;
    private String netBlogId;
    /**
     * width and height are Strings, so computing an aspect ratio needs parsing first: "1080" and
     * "1920" must become numbers before dividing.
     */
    private String width;
    private String height;
    private String share;
    private String taskType;
    private String filetype;
    private String netPath;
    private int taskUploadCount;

    public TaskUpEntity() {
    }

    /**
     * Sixteen arguments in field order; adjacent Strings such as width and height, or the int run
     * upstate, retrytime, picnums, can be swapped without a compile error.
     */
    public TaskUpEntity(Long _id, String publictime, String description, String soundTime, String soundPath, int upstate, int retrytime, int picnums, String netBlogId, String width, String height, String share, String taskType, String filetype, String netPath, int taskUploadCount) {
        this._id = _id;
        this.publictime = publictime;
        this.description = description;
        this.soundTime = soundTime;
        this.soundPath = soundPath;
        this.upstate = upstate;
        this.retrytime = retrytime;
        this.picnums = picnums;
        this.netBlogId = netBlogId;
        this.width = width;
        this.height = height;
        this.share = share;
        this.taskType = taskType;
        this.filetype = filetype;
        this.netPath = netPath;
        this.taskUploadCount = taskUploadCount;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getPublictime() {
        return publictime;
    }

    public void setPublictime(String publictime) {
        this.publictime = publictime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public int getRetrytime() {
        return retrytime;
    }

    /**
     * Stores the value as given; a caller counting attempts writes setRetrytime(getRetrytime() +
     * 1), taking 2 to 3.
     */
    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    public int getPicnums() {
        return picnums;
    }

    public void setPicnums(int picnums) {
        this.picnums = picnums;
    }

    public String getNetBlogId() {
        return netBlogId;
    }

    public void setNetBlogId(String netBlogId) {
        this.netBlogId = netBlogId;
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

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getTaskUploadCount() {
        return taskUploadCount;
    }

    /**
     * Overwrites the count; nothing here caps it or rejects a negative value.
     */
    public void setTaskUploadCount(int taskUploadCount) {
        this.taskUploadCount = taskUploadCount;
    }

}
