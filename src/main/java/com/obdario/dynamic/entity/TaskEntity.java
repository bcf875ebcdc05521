package com.obdario.dynamic.entity;

import java.io.Serializable;

/** An upload task of a post being published (a photo, video or voice file). filetype: 0 image, 1 voice, 2 video; taskType holds the local id of the post it belongs to. */
public class TaskEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String taskType;
    private String localPath;
    private String filelengh;
    private int filetype;
    private int isFirstBlog;
    private int state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFilelengh() {
        return filelengh;
    }

    public void setFilelengh(String filelengh) {
        this.filelengh = filelengh;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public int getIsFirstBlog() {
        return isFirstBlog;
    }

    public void setIsFirstBlog(int isFirstBlog) {
        this.isFirstBlog = isFirstBlog;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
