package com.obdario.accost;

/** Told when the greeting animation has played to its end. */
public interface PlayFinishCallback {
    void onFinish();
}
