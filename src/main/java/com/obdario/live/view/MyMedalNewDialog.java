package com.obdario.live.view;

import android.content.Context;

/** The user's medals in a live room (the newer page style, medal_page_style "2"). */
public class MyMedalNewDialog extends MedalDialogBase {
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    protected void fillContent(Context context) {
        addText(context, "我的勋章", 17);
        addButton(context, "关闭", null);
    }
}
