package com.obdario.chat.callback;

/** Told when a countdown (e.g. of the "no money" dialog) starts and ends. */
public interface CountdownListener {
    void onStart();

    void onFinish();
}
