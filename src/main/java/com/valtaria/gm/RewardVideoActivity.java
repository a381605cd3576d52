/*
 * Plays a reward video for the adChannelId passed in its intent. When the ad verifies the reward,
 * it records that channel with the ad's ecpm in a static field, and it finishes when the ad
 * closes.
 */
package com.valtaria.gm;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.valtaria.vo.RewardEcpm;

/** Shows a reward video of the given ad channel; its reward waits in rewardEcpm for MainActivity. */
public class RewardVideoActivity extends Activity {

    public static RewardEcpm rewardEcpm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the channel is 0.
        int adChannelId = getIntent().getIntExtra("adChannelId", 0);
        RewardVideo.show(this, new GMRewardedAdListener() {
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
