/*
 * Global switches read at run time; the tests reassign them between cases, so none is final.
 */
package com.valtaria.constant;

public class AppConfig {

    /** Ads on: gold, energy, bubbles and reward videos. */
    public static boolean isAd = true;

    public static boolean isYsdk = false;

    /** The quiz server; request paths are appended. */
    public static String baseUrl = "http://localhost:8080/";
}
