/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcVideoCallback: receives captured frames before they are encoded.
 */
package com.netease.lava.nertc.sdk.video;

public interface NERtcVideoCallback {
    /** @return true when the frame was changed (the changed frame is sent) */
    boolean onVideoCallback(NERtcVideoFrame frame);
}
