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

    /** A tap on the packet opens it: chat event 14 (the partner's) or 15 (the user's own), as the packet views send it. */
    @Override
    protected void onContentClick(Holder holder, ChatMessage message, int position, android.view.View view) {
        if (callback == null || message == null) return;
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("chatMessage", message);
        callback.onChatEvent("send".equals(message.getMsgSendType()) ? 15 : 14, params);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        if (!body(m).startsWith("{")) {
            return body(m).isEmpty() ? "[红包]" : body(m); // a body that is the packet's words
        }
        com.obdario.chat.entity.RedPacket packet;
        try {
            packet = new com.google.gson.Gson().fromJson(body(m), com.obdario.chat.entity.RedPacket.class);
        } catch (com.google.gson.JsonParseException e) {
            return body(m); // a body that is the packet's words
        }
        return packet == null || android.text.TextUtils.isEmpty(packet.getContent()) ? "[红包]" : packet.getContent();
    }
}
