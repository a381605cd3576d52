// Stand-in for the ad SDK's reward video ad, which can't be had here: it loads at once, and
// showing it plays no video but at once reports the reward with its ecpm and closes.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

public class GMRewardAd {

    /** The price of this ad per thousand shows, in cents, as the SDK reports it. */
    private final String ecpm = "520.00";

    public void loadAd(Runnable callback) {
        callback.run();
    }

    public void showRewardAd(Activity activity, GMRewardedAdListener listener) {
        listener.onRewardVerify(ecpm);
        listener.onRewardedAdClosed();
    }
}
