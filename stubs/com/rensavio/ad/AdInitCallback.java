// Stands in for the ad SDK wrapper library (com.rensavio.ad.AdInitCallback), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

/** Told whether the ad SDK started. */
public interface AdInitCallback {
    void onSuccess();

    void onFail();
}
