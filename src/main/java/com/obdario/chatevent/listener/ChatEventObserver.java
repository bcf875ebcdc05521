package com.obdario.chatevent.listener;

import com.rensavio.android.sdk.net.RequestError;

/**
 * A chat room screen as the room's events reach it: a room event code (1: the collected
 * expressions changed) and a refused request of the room (619: the user is blocked).
 */
public interface ChatEventObserver {
    void onRoomEvent(int roomEvent);

    void onRequestError(RequestError error);
}
