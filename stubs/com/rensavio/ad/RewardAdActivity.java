// Stands in for the ad SDKs' full-screen rewarded-video page (com.rensavio.ad wrapper, which no registry serves); see BaseRewardAd.
package com.rensavio.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The ad on screen, as the ad SDKs show a rewarded video over the app (the screen that asked pauses): once shown its
 * ad reports that it is showing, is watched to the end and rewarded, and closes; the ad hears its close when the page
 * is gone.
 */
public class RewardAdActivity extends Activity {

    /** The ad this page shows (set by BaseRewardAd.showAd just before it starts the page). */
    static BaseRewardAd showing;

    private BaseRewardAd ad;
    private boolean played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        TextView view = new TextView(this);
        view.setText("\u5e7f\u544a"); // 广告
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!played) {
            played = true;
            if (ad != null) {
                ad.played();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.closed();
        }
    }
}
