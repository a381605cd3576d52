// Stand-in for the ad SDK's banner listener, which can't be had here; the app only holds a field of it.
package com.bytedance.msdk.api.v2.ad.banner;

public interface GMBannerAdListener {
}
