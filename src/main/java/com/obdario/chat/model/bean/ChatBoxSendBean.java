/*
 * A serializable bean bundles what sending a chat box needs: an image path with its compressed
 * path and picture type, a privacy-check flag and the ChatBoxEntity being sent. The nested
 * BoxInfoBean carries a box's id, receiver and status. Every member is a plain getter and setter
 * pair, with no checks or derived values.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.ChatBoxEntity;
import java.io.Serializable;

/** A chat box (a box of info cards sent to a user) and what it needs to be sent. */
public class ChatBoxSendBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible;
     * changing it makes earlier stored copies fail to read.
     */
    private static final long serialVersionUID = 1L;

    /** The box itself: id, receiver and state ("1" opened). */
    public static class BoxInfoBean implements Serializable {
        /**
         * A nested class has its own serialization identity, so it declares its own id.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String userid_to;
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid_to() {
            return userid_to;
        }

        public void setUserid_to(String userid_to) {
            this.userid_to = userid_to;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    private String path;
    private String compressPath;
    private String pictureType;
    private boolean checkPrivate;
    /** What was sent: the box, its cards, title and desc. */
    private ChatBoxEntity data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isCheckPrivate() {
        return checkPrivate;
    }

    public void setCheckPrivate(boolean checkPrivate) {
        this.checkPrivate = checkPrivate;
    }

    public ChatBoxEntity getData() {
        return data;
    }

    public void setData(ChatBoxEntity data) {
        this.data = data;
    }
}
