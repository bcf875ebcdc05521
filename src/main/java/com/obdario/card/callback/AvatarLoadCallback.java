package com.obdario.card.callback;

/**
 * Listener of the card avatars: told whether a card's avatar image loaded (optional), and when the
 * accost button on a card is tapped (userId: the card's user).
 */
public interface AvatarLoadCallback {
    default void onLoadSuccess(String uri) {
    }

    default void onLoadFailed(String uri) {
    }

    void onClick(String userId);
}
