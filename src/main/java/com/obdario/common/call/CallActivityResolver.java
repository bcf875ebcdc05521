package com.obdario.common.call;

/** Names the screen a video call opens on (the same one the call session names). */
public final class CallActivityResolver {

    private CallActivityResolver() {
    }

    public static Class<?> getVideoCallActivity() {
        return CallActivityProvider.getVideoCallActivity();
    }
}
