/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcOption: engine options given to init.
 */
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    /** Log level, 0 (fatal) to 5 (detail). */
    public int logLevel = 3;
}
