package com.obdario.chat.adapter.message;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;

/** A call record: voice or video and how long it lasted (seconds in fileLength); taps are ignored within a second of the last. */
public class CallMessageHolder extends ContentMessageHolder {
    private long lastClickTime;

    public CallMessageHolder(ChatEventListener callback, long lastClickTime) {
        super(callback);
        this.lastClickTime = lastClickTime;
    }

    @Override
    protected void onContentClick(Holder holder, ChatMessage message, int position, android.view.View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        super.onContentClick(holder, message, position, view);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        long s = m.getFileLength();
        String kind = m.getCommType() == 16 ? "视频通话" : "语音通话";
        return s <= 0 ? kind + " 未接通" : kind + " " + (s / 60) + ":" + String.format(java.util.Locale.US, "%02d", s % 60);
    }
}
