package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * One member of a chat room, as the room's member list (grouped under a type key) and the join
 * broadcast ("chatRoomMember" extra) carry it. The group key is not part of the member's JSON:
 * the screen stamps it from the group the member arrived in.
 */
public class ChatRoomMember implements Serializable {
    private static final long serialVersionUID = 1L;

    /** ChatRoomMembers.Type.key of the group this member belongs to. */
    public String key;
    public String userid;
    public String username;
    public String nickname;
    public String avatar;
    public String age;
    public String gender;
    /** Room role: "1" owner, "5"/"10"/"15" managers of rising rank, empty or "0" a plain member. */
    public String role;
    public UserExt userExt;

    private String nobility_level;
    /** Read by hand from the "xingguang.level" key, which Gson can't map to a field name. */
    private String xingguang_level;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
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
