/*
 * Stand-in for the ZJ ad SDK's ZjH5AdListener: events of an H5 (web page) ad.
 */
package com.zj.zjsdk.ad;

import java.util.Map;

public interface ZjH5AdListener {
    void onZjAdLoad();

    void onZjAdClose();

    void onZjAdEvent(String event, String msg, Map<String, Object> map);

    void onZjAdReward(String msg);

    void onZjAdError(ZjAdError error);
}
