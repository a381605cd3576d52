/*
 * Base for the app's activities. It holds one lazily built, non-cancelable loading dialog that
 * showLoading and hideLoading share, a one-second tap throttle, and a helper that fetches a text
 * column from the server and shows it in an alert.
 */
package com.valtaria.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.google.gson.JsonObject;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;

public class BaseActivity extends Activity {

    private ProgressDialog loading;

    private long lastClickTime;

    public void showLoading() {
        // The dialog is built once and reused, so repeated showLoading calls before a hide show
        // the same dialog instead of stacking new ones.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /** False for a tap within a second of the last accepted one. */
    public boolean singleClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap always passes. A tap 999 ms after an
        // accepted one is refused and does not move the clock.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Shows a column: 1 the privacy policy, 2 the user agreement. */
    public void showColumn(int id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        HttpUtil.getInstance().post(this, "column/column/get", body, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(data.get("title").getAsString())
                        .setMessage(data.get("content").getAsString())
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
