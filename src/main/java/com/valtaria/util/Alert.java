/*
 * Static alert helpers: a notice with one button, and a confirm/cancel dialog that forwards the
 * tapped button to an AlertCallback.
 */
package com.valtaria.util;

import android.app.AlertDialog;
import android.content.Context;

public class Alert {

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    public static void show(Context context, String message, AlertCallback callback) {
        // This form is cancelable, so back or a tap outside can dismiss it without calling either
        // callback method.
        show(context, message, true, callback);
    }

    /** Confirm calls confirm(), cancel calls close(). */
    public static void show(Context context, String message, boolean cancelable, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", (dialog, which) -> callback.confirm())
                .setNegativeButton("取消", (dialog, which) -> callback.close())
                .show();
    }
}
