/*
 * Stand-in for the XLX voice-read ad SDK's VoiceAdListener: events of a shown ad.
 */
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdListener {
    void onAdShow();

    void onAdClose();

    void onAdError(int code);

    void onRewardVerify(String meta, String source, String orderNo);
}
