/*
 * Stand-in for the ZJ ad SDK's IRed: a loaded reward ad.
 */
package com.zj.zjsdk.api.i;

public interface IRed {
    void loadAd(String tik);

    void setNickName(String nickname);

    void showAd();
}
