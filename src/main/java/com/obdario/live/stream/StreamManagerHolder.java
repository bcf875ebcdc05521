/*
 * Keeps one LiveStreamManager in a static field; both getters return null until setInstance stores
 * one.
 */
package com.obdario.live.stream;

public class StreamManagerHolder {
    private static LiveStreamManager instance;

    public static LiveStreamManager getInstance() {
        return instance;
    }

    public static LiveStreamManager getManager() {
        return getInstance();
    }

    public static void setInstance(LiveStreamManager instance) {
        StreamManagerHolder.instance = instance;
    }
}
