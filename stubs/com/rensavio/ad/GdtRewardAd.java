// Stands in for the ad SDK wrapper library (com.rensavio.ad.GdtRewardAd), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

import android.app.Activity;

/** A rewarded video of the Tencent ad platform (platform 4); see {@link BaseRewardAd}. */
public class GdtRewardAd extends BaseRewardAd {

    public static final int PLATFORM = 4;

    public GdtRewardAd(Activity activity, boolean preload) {
        super(activity, preload);
    }

    @Override
    public int getPlatformType() {
        return PLATFORM;
    }
}
