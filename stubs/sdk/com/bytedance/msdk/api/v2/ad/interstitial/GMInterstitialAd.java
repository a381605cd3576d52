// Stand-in for the ad SDK's interstitial ad: it loads at once and shows a plain dialog.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

public class GMInterstitialAd {

    /**
     * Calls back at once; the SDK loads asynchronously.
     */
    public void loadAd(Runnable callback) {
        callback.run();
    }

    public void showAd(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("插屏广告").setPositiveButton("关闭", null).show();
    }
}
