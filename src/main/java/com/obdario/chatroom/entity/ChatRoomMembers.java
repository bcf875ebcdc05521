package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of a chat room's member list: the group's type (whose key names the member array in
 * the reply's "data") and the members parsed from that array.
 */
public class ChatRoomMembers implements Serializable {
    private static final long serialVersionUID = 1L;

    public Type type;
    public ArrayList<ChatRoomMember> boyGirl = new ArrayList<>();

    /** An entry of the reply's "type" array. */
    public static class Type implements Serializable {
        private static final long serialVersionUID = 1L;

        public String key;
    }
}
