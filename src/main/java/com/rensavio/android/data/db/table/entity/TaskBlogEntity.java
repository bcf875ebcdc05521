/*
 * Holds one row of video_url, video_time and topicType, all Strings, under a nullable Long _id,
 * with only getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_task_blog" (greenDAO entity; the DAO is greendao.TaskBlogEntityDao).
 */
public class TaskBlogEntity extends DBEntity {

    private static final long serialVersionUID = 1L;

    private Long _id;
    private String video_url;
    /**
     * Stored as text rather than a number, so arithmetic on it needs parsing, and an empty or
     * non-numeric value would fail at that point.
     */
    private String video_time;
    private String topicType;

    public TaskBlogEntity() {
    }

    /**
     * Three String arguments follow _id in field order; swapping video_url and video_time still
     * compiles.
     */
    public TaskBlogEntity(Long _id, String video_url, String video_time, String topicType) {
        this._id = _id;
        this.video_url = video_url;
        this.video_time = video_time;
        this.topicType = topicType;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

}
