package com.valtaria.constant;

/**
 * Switches and the server address of the app.
 */
public class AppConfig {

    /** Ads on: the gold, energy, bubbles and reward videos are shown. */
    public static boolean isAd = true;

    public static boolean isYsdk = false;

    /** Base URL of the quiz server; request paths are appended to it. */
    public static String baseUrl = "http://localhost:8080/";
}
