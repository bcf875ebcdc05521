package com.obdario.chatroom.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The members a room message mentions: their ids as a list of quoted ids ("12","34"), and for
 * each the mention text and the tag that replaces it ("@Ann#<tag ...>@Ann</tag>").
 */
public class ChatRoomAtData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ids;
    private List<String> names;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
