/*
 * Holds at most one loaded reward ad in a static field. preLoad fills the field; show takes the ad
 * out and plays it, and if none is kept it loads one first and then retries.
 */
package com.valtaria.gm;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

public class RewardVideo {

    private static GMRewardAd rewardAd;

    /** Loads a reward ad and keeps it for the next show; callback may be null. */
    public static void preLoad(Activity activity, Runnable callback) {
        GMRewardAd ad = new GMRewardAd();
        ad.loadAd(() -> {
            rewardAd = ad;
            if (callback != null) {
                callback.run();
            }
        });
    }

    /** Shows the kept ad once, or loads one first. */
    static void show(Activity activity, GMRewardedAdListener listener) {
        GMRewardAd ad = rewardAd;
        // Clearing the field before showing means a loaded ad is never shown twice. The retry
        // after preLoad goes through show again and takes out the ad just kept.
        rewardAd = null;
        if (ad == null) {
            preLoad(activity, () -> show(activity, listener));
        } else {
            ad.showRewardAd(activity, listener);
        }
    }
}
