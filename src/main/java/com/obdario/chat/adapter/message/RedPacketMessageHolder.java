package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.chat.view.face.FaceGifHelper;

/** A red packet message: its wish text; the chat's face helper is kept for the packet's faces. */
public class RedPacketMessageHolder extends ContentMessageHolder {
    private final FaceGifHelper faceGifHelper;

    public RedPacketMessageHolder(ChatEventListener callback, FaceGifHelper faceGifHelper) {
        super(callback);
        this.faceGifHelper = faceGifHelper;
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        return body(m).isEmpty() ? "[红包]" : body(m);
    }
}
