package com.rensavio.obdario.commonlibrary.manager;

/** Told when a watched activity's panel opens or closes, with the value it reports. */
public interface ActivityStateListener {
    void onOpen(int value);

    void onClose(int value);
}
