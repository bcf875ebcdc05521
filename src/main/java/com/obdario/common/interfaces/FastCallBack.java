package com.obdario.common.interfaces;

/** A quick answer from a list row: an action code with up to three values. */
public interface FastCallBack {

    default void onCallBack(int action, Object data, Object data2, Object data3) {
    }
}
