package com.obdario.live.sdk.entity;

/** Receives the SEI (supplemental) data carried in a played stream. */
public interface SeiDataChangeListener {
    void onSeiDataChanged(String streamId, byte[] data);
}
