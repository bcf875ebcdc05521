/*
 * Stands in for the picture selector library's VoiceUtils: the short click sound when an item is picked.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.AudioManager;

public final class VoiceUtils {
    private VoiceUtils() {
    }

    /** Plays the system click sound when enabled. */
    public static void playVoice(Context context, boolean enableVoice) {
        if (!enableVoice || context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        }
    }
}
