/*
 * Sends an event and its text to the ad trace endpoint without waiting for it. The empty callback
 * ignores both the answer and any failure.
 */
package com.valtaria.gm;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;

public class AdHelper {

    public static void trace(Context context, String event, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("event", event);
        body.addProperty("text", text);
        HttpUtil.getInstance().post(context, "ad/trace/add", body, new HttpCallback() {
        });
    }
}
