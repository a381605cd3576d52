// Stand-in for the ad SDK's reward video listener.
package com.bytedance.msdk.api.v2.ad.reward;

/**
 * Only two callbacks; the SDK's listener has more.
 */
public interface GMRewardedAdListener {

    void onRewardVerify(String ecpm);

    void onRewardedAdClosed();
}
