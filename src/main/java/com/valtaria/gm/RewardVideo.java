package com.valtaria.gm;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;

public class RewardVideo {

    private static GMRewardAd rewardAd;

    /**
     * Loads a reward ad and keeps it for the next show; callback may be null.
     */
    public static void preLoad(Activity activity, Runnable callback) {
        GMRewardAd ad = new GMRewardAd();
        ad.loadAd(() -> {
            rewardAd = ad;
            if (callback != null) {
                callback.run();
            }
        });
    }

    /**
     * The loaded ad, given once; null when none is loaded.
     */
    static GMRewardAd take() {
        GMRewardAd ad = rewardAd;
        rewardAd = null;
        return ad;
    }
}
