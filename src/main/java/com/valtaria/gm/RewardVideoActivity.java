package com.valtaria.gm;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.valtaria.vo.RewardEcpm;

/**
 * Shows a reward video for the ad channel id it is started with, keeps the reward in rewardEcpm
 * for MainActivity to post, and finishes.
 */
public class RewardVideoActivity extends Activity {

    public static RewardEcpm rewardEcpm;

    private int adChannelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adChannelId = getIntent().getIntExtra("adChannelId", 0);
        GMRewardAd ad = RewardVideo.take();
        if (ad != null) {
            show(ad);
        } else {
            RewardVideo.preLoad(this, () -> show(RewardVideo.take()));
        }
    }

    void show(GMRewardAd ad) {
        ad.showRewardAd(this, new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(String ecpm) {
                rewardEcpm = new RewardEcpm(adChannelId, ecpm);
            }

            @Override
            public void onRewardedAdClosed() {
                finish();
            }
        });
    }
}
