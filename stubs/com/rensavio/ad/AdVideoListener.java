// Stands in for the ad SDK wrapper library (com.rensavio.ad.AdVideoListener), which no registry serves; see BaseRewardAd.
package com.rensavio.ad;

/** Events of a rewarded video ad. */
public interface AdVideoListener {
    default void onError(int code, String message) {
    }

    default void onRewardedAdShow() {
    }

    default void onSkippedVideo() {
    }

    default void onVideoError() {
    }

    default void onVideoComplete() {
    }

    /** The reward was granted (completed = watched to the end). */
    default void onRewardVerify(boolean completed) {
    }

    default void onAdClose() {
    }
}
