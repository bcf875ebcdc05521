// Stands in for the ad SDK wrapper library (com.rensavio.ad.ZjRewardAd), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

import android.app.Activity;

/** A rewarded video of the aggregated ad platform (platform 3); see {@link BaseRewardAd}. */
public class ZjRewardAd extends BaseRewardAd {

    public static final int PLATFORM = 3;

    public ZjRewardAd(Activity activity, boolean preload) {
        super(activity, preload);
    }

    @Override
    public int getPlatformType() {
        return PLATFORM;
    }
}
