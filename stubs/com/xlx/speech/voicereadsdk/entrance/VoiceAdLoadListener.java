/*
 * Stand-in for the XLX voice-read ad SDK's VoiceAdLoadListener: result of loading an ad.
 */
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadSuccess(String info);

    void onAdLoadError(int code, String msg);
}
