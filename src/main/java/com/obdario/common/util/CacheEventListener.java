/*
 * Forwards AudioPlayer track events to a DownloadCache.CacheCallback, choosing which call to make
 * by the order number alone.
 */
package com.obdario.common.util;

import media.audio.player.AudioPlayer;

class CacheEventListener extends DownloadCache.EmptyTrackListener {
    final DownloadCache.CacheCallback callback;

    CacheEventListener(DownloadCache cache, DownloadCache.CacheCallback callback) {
        // EmptyTrackListener is an inner class of DownloadCache, so the superclass constructor
        // needs this enclosing instance.
        cache.super();
        this.callback = callback;
    }

    @Override
    public void TrackEventActivated(AudioPlayer.TrackEvent anEvent, int order) {

        // -1 maps to onError, 0 to onStart, 1 to onProgress and 2 to onFinish. Other orders do
        // nothing, and so does a null callback.
        switch (order) {
            case -1:
                if (callback != null) {
                    callback.onError(DownloadCache.ERROR_GENERIC);
                }
                break;
            case 0:
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case 1:
                if (callback != null) {
                    callback.onProgress();
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onFinish();
                }
                break;
            default:
                break;
        }
    }
}
