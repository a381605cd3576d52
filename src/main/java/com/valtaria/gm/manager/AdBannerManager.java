package com.valtaria.gm.manager;

/** Banner ads: MainActivity holds one; none is loaded yet. */
public class AdBannerManager {
}
