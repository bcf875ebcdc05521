package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.live.sdk.streaming.custom.NertcStreaming;
import com.obdario.live.sdk.streaming.zego.ZegoStreaming;

/**
 * Makes the streaming implementation for the room's streaming vendor ("1" the Zego SDK, "2" the
 * NERtc SDK; Zego when the value is unknown) and applies the mirror setting.
 */
public final class StreamingFactory {
    public static final String VENDOR_ZEGO = "1";
    public static final String VENDOR_NERTC = "2";

    private StreamingFactory() {
    }

    public static StreamingApi create(Context context, String manufacturer, boolean isAuthor, boolean videoMirror) {
        StreamingApi streaming;
        if (VENDOR_NERTC.equals(manufacturer)) {
            streaming = new NertcStreaming(context, isAuthor, isAuthor);
        } else {
            streaming = new ZegoStreaming(context);
        }
        streaming.setVideoMirror(videoMirror);
        return streaming;
    }
}
