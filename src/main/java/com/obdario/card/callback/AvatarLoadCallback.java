package com.obdario.card.callback;

/** Told whether a card's avatar image loaded. */
public interface AvatarLoadCallback {
    void onLoadSuccess(String uri);

    void onLoadFailed(String uri);
}
