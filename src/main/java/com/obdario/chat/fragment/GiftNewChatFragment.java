package com.obdario.chat.fragment;

import com.obdario.gift.view.fragment.GiftCommonFragment;

/**
 * The gift panel of the one-to-one chat in the older page style: the common gift panel in the
 * "new_chat" scene. The chat screen sets the receiver, room and callbacks as on the common panel.
 */
public class GiftNewChatFragment extends GiftCommonFragment {
    public static final String SCENE = "new_chat";

    public GiftNewChatFragment() {
        super(SCENE);
    }

    /** The user who receives the gifts and the name the panel shows for them. */
    public void setReceiver(String userId, String nickname) {
        setRoomId(userId);
        setReceiverNickname(nickname);
    }
}
