package com.valtaria.util;

import android.app.AlertDialog;
import android.content.Context;

public class Alert {

    public static void show(Context context, String message) {
        show(context, message, null);
    }

    public static void show(Context context, String message, AlertCallback callback) {
        show(context, message, true, callback);
    }

    /**
     * A message with a confirm button that calls confirm() and a cancel button that calls close().
     */
    public static void show(Context context, String message, boolean cancelable, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (callback != null) {
                        callback.confirm();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.close();
                    }
                })
                .show();
    }
}
