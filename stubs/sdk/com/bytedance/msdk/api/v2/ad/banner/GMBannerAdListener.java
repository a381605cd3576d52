// Stand-in for the ad SDK's banner listener; the app only holds a field of it.
package com.bytedance.msdk.api.v2.ad.banner;

public interface GMBannerAdListener {
}
