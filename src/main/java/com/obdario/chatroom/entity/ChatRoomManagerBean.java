/*
 * Carries what a family room's member list works with: the user's role, the family id, and the
 * room's id, name and introduction. All are strings with plain getters and setters, in a
 * Serializable bean so they travel together.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/** What the member list of a family room needs to manage it: the user's role, the family and the room. */
public class ChatRoomManagerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The role is stored as given. This bean neither checks nor interprets it, and any field may
     * be null.
     */
    private String role;
    private String familyId;
    private String chatRoomId;
    private String chatRoomName;
    private String chatRoomIntroduce;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getChatRoomIntroduce() {
        return chatRoomIntroduce;
    }

    public void setChatRoomIntroduce(String chatRoomIntroduce) {
        this.chatRoomIntroduce = chatRoomIntroduce;
    }
}
