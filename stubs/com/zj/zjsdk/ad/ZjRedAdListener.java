/*
 * Stand-in for the ZJ ad SDK's ZjRedAdListener: events of a reward ("red packet") ad.
 */
package com.zj.zjsdk.ad;

public interface ZjRedAdListener {
    void onZjAdShow();

    void onZjAdClose();

    void onZjAdError(ZjAdError error);

    /** The reward was granted; token identifies it to the app's server. */
    void onZjAdSuccess(String token);
}
