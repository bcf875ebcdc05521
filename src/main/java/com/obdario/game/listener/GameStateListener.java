package com.obdario.game.listener;

/** A screen that starts game invites, told when the server's check of an invite is over (it may ask again). */
public interface GameStateListener {
    void onGameInviteCheckComplete();
}
