package com.obdario.chat.callback;

/** Told on every tick of a running call's timer. */
public interface TimeTickListener {
    void onTick();
}
