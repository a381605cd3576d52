package com.valtaria.gm.manager;

/**
 * Banner ads; MainActivity only holds one, no banner is loaded yet.
 */
public class AdBannerManager {
}
