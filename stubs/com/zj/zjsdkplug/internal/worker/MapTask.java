/*
 * Stand-in for the ZJ ad plugin's MapTask: sends one log record (key/values) to the ad log server.
 * That server can't be reached here, so the record is written to logcat under "ZjLog".
 */
package com.zj.zjsdkplug.internal.worker;

import android.util.Log;

import java.util.HashMap;

public class MapTask implements Runnable {
    private final HashMap<String, Object> map;

    public MapTask(HashMap<String, Object> map) {
        this.map = map;
    }

    @Override
    public void run() {
        Log.d("ZjLog", String.valueOf(map));
    }
}
