/*
 * Holds one chat room's identity and display data as plain strings with getters and setters, and
 * is Serializable so the whole room can be passed along at once. The users field carries the
 * room's member count as text, written either directly or from an init answer's Users through the
 * overload at the end.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/** A chat room (family room or the user's own room): id, type, name and look. */
public class ChatRoomEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable. Changing it makes Java
     * reject them when they are read back.
     */
    private static final long serialVersionUID = 1L;

    private String room_id;
    private String type;
    private String myroom_type;
    private String name;
    private String avatar;
    private String backgroud;
    private String familyid;
    private String role;
    /**
     * Holds a member count as a string, not a member list. Both setUsers overloads write it.
     */
    private String users;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMyroom_type() {
        return myroom_type;
    }

    public void setMyroom_type(String myroom_type) {
        this.myroom_type = myroom_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    /** The member count of an initialize message's users. */
    public void setUsers(SendBean.Users users) {
        // A null Users stores a null count instead of throwing. A bare null literal matches both
        // setUsers overloads and does not compile, so cast it to choose one.
        this.users = users == null ? null : users.getCount();
    }
}
