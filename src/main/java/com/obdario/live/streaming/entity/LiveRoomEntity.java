package com.obdario.live.streaming.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.ArrayList;

/** The room the server opens for a live broadcast or a video call, read by Gson; fields keep the server's names. */
public class LiveRoomEntity implements Serializable {
    public String roomid;
    public String roomtoken;
    public String msgroomid;
    public Object pushaddr;
    public String push_url;
    public String push_method;
    public String pk_in_menu;
    public String use_origin_pk_logic;
    public String again_pk;
    public String restart_pk;
    public ArrayList<LiveMenu> liver_menu;
    /** The room's warning phrases and mute reasons, which the anchor's warnings and mutes offer. */
    public ArrayList<String> warning_tips;
    public ArrayList<com.obdario.live.entity.LiveProhibitEntity> prohibit_tips;
    public DialogButton close_live_popup;
}
