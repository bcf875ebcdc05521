package com.obdario.common.interfaces;

import com.obdario.live.entity.LiveGift;

/** Events of the room behind a video call, told to its screen by the call session. */
public interface LiveEventListener {

    /** The talk time text ("mm:ss") changed. */
    void onTimeUpdate(String text);

    /** The room is joined and ready. */
    void onRoomReady();

    /** The talk started. */
    void onStart();

    /** A gift arrived in the room. */
    void onGiftReceived(LiveGift gift);

    /** The other side's microphone was muted or unmuted. */
    void onMuteChanged(boolean muted);

    /** The other side's camera (on/off) and whether it is the front one. */
    void onVideoStateChanged(boolean videoOn, boolean frontCamera);

    void onLivePause();

    void onLiveResume();
}
