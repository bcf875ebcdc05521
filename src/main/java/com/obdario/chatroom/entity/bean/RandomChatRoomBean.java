package com.obdario.chatroom.entity.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** A chat room picked at random: its id and type ("0": public). Filled by Gson from the server's answer (errno, content and the fields below). */
public class RandomChatRoomBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String room_id;
    private String type;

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
}
