package com.obdario.chat.fragment;

import com.obdario.gift.view.fragment.GiftCommonFragment;

/** The gift panel of a video call (scene "chat_video"). */
public class VideoGiftFragment extends GiftCommonFragment {
    public VideoGiftFragment() {
        super("chat_video");
    }
}
