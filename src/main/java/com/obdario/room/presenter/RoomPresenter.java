package com.obdario.room.presenter;

import com.obdario.chatroom.activity.ChatRoomChatActivity;

/** The chat room input's GIF suggestions, under the name the room screen uses (see ChatRoomPresenter). */
public class RoomPresenter extends ChatRoomPresenter {

    public RoomPresenter(ChatRoomChatActivity activity) {
        super(activity);
    }
}
