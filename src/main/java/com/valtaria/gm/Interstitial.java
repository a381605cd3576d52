/*
 * Loads an interstitial ad and shows it over the given activity as soon as loading calls back.
 */
package com.valtaria.gm;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;

public class Interstitial {

    public static void start(Activity activity) {
        GMInterstitialAd ad = new GMInterstitialAd();
        ad.loadAd(() -> ad.showAd(activity));
    }
}
