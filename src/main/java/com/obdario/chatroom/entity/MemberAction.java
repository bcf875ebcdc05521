package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A member's move in a room as the room's command carries it: action "join", "quit" or "kick",
 * whose (UserID), whether the server let it happen (Status "1"; "0" refused, with content saying
 * why) and the member's nickname.
 */
public class MemberAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public String action;
    public String UserID;
    public String Status;
    public String content;
    public String nickname;
}
