// Stands in for the ad SDK wrapper library (com.rensavio.ad.RensaVioAdManager), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

/** The app's ad entry point; releases whatever ad is loaded or preloaded. */
public final class RensaVioAdManager {

    private static final RensaVioAdManager INSTANCE = new RensaVioAdManager();

    private RensaVioAdManager() {
    }

    public static RensaVioAdManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        AdSdkManager.getInstance().release();
    }
}
