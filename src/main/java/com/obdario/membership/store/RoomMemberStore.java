package com.obdario.membership.store;

/** The member count of the user's own family room, as its last init answer gave it. */
public final class RoomMemberStore {

    public static String memberNum;

    private RoomMemberStore() {
    }
}
