/*
 * Pairs a user id with that user's avatar frame, a still image and an animated one, all as
 * strings.
 */
package com.obdario.me.model.bean;

public class FriendAvatarFrameBean implements java.io.Serializable {
    private String userId;
    private String avatar_frame_image;
    /**
     * Set on its own, apart from the still image. Nothing here requires either image to be
     * present.
     */
    private String avatar_frame_image_anim;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

}
