package com.obdario.live.utils;

import com.obdario.livecore.pk.PkStateManager;
import com.obdario.media.session.LiveSession;

/** Clears the state one live leaves behind (PK flags, SEI settings) before another starts. */
public final class LiveStateUtils {
    private LiveStateUtils() {
    }

    public static void reset() {
        PkStateManager.getInstance().reset();
        LiveSession.getInstance().reset();
    }
}
