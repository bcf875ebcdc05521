/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcUserJoinExtraInfo: a callback payload (no real-time engine runs here, so none is ever delivered).
 */
package com.netease.lava.nertc.sdk;

public class NERtcUserJoinExtraInfo {
}
