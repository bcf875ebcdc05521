package com.obdario.chatroom.entity;

import java.io.Serializable;

/** Which marks a chat room shows (Gson from the room's init): member-count hiding, hollow icons, celebrity and red-nickname marks (1 on). */
public class ShowIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int user_count_invisible;
    private String hollow_icon;
    private int mingren;
    private int nickname_red;

    public int getUser_count_invisible() {
        return user_count_invisible;
    }

    public void setUser_count_invisible(int user_count_invisible) {
        this.user_count_invisible = user_count_invisible;
    }

    public String getHollow_icon() {
        return hollow_icon;
    }

    public void setHollow_icon(String hollow_icon) {
        this.hollow_icon = hollow_icon;
    }

    public int getMingren() {
        return mingren;
    }

    public void setMingren(int mingren) {
        this.mingren = mingren;
    }

    public int getNickname_red() {
        return nickname_red;
    }

    public void setNickname_red(int nickname_red) {
        this.nickname_red = nickname_red;
    }

    /** 0 hides nobility badges. */
    private int nobility;
    /** The lowest nobility level whose nicknames take the level's colour. */
    private String red_nobility_level;

    public int getNobility() {
        return nobility;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public String getRed_nobility_level() {
        return red_nobility_level;
    }

    public void setRed_nobility_level(String red_nobility_level) {
        this.red_nobility_level = red_nobility_level;
    }
}
