/*
 * Static ad switches that other code may change at run time.
 */
package com.valtaria.gm;

public class AppConst {

    /** Reward videos are loaded ahead of their show. */
    public static boolean isLoad = true;

    public static boolean isShow = true;
}
