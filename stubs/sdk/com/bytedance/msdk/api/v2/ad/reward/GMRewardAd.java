// Stand-in for the ad SDK's reward video ad: it loads at once; shown, it plays nothing but
// reports the reward with its ecpm and closes.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

public class GMRewardAd {

    /** Per thousand shows, in cents. */
    private final String ecpm = "520.00";

    public void loadAd(Runnable callback) {
        callback.run();
    }

    /**
     * Same ecpm every show; real ads' ecpm varies.
     */
    public void showRewardAd(Activity activity, GMRewardedAdListener listener) {
        listener.onRewardVerify(ecpm);
        listener.onRewardedAdClosed();
    }
}
