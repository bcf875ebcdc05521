/*
 * Stand-in for the XLX voice-read ad SDK's SpeechVoiceSdk. Its ad server can't be reached here: loading an
 * ad fails with ERROR_NOT_AVAILABLE and showing one reports that error, both on the main thread.
 */
package com.xlx.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xlx.speech.voicereadsdk.bean.AdSlot;

public class SpeechVoiceSdk {
    public static final int ERROR_NOT_AVAILABLE = 1001;

    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManger() {
        return MANAGER;
    }

    public static class AdManager {
        private final Handler main = new Handler(Looper.getMainLooper());

        public void loadVoiceAd(Activity activity, AdSlot slot, final VoiceAdLoadListener listener) {
            main.post(() -> listener.onAdLoadError(ERROR_NOT_AVAILABLE, "voice ads are not available"));
        }

        public void showVoiceAd(Activity activity, final VoiceAdListener listener) {
            main.post(() -> listener.onAdError(ERROR_NOT_AVAILABLE));
        }
    }
}
