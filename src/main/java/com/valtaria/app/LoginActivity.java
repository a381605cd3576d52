/*
 * Logs the device in by its Android ID when the login button is tapped, stores the returned token
 * and user through SessionManager, and then starts MainActivity over itself. A loading dialog
 * covers the request and is hidden in onFinish, which runs after both success and failure.
 */
package com.valtaria.app;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.ljdfeng.zhdzz.R;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.vo.UserVo;

/** The launcher: logs the device in and opens the home screen above it. */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    void login() {
        JsonObject body = new JsonObject();
        // When the ID is null, Gson leaves the property out of the JSON, so the server sees no
        // deviceId at all.
        body.addProperty("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        showLoading();
        HttpUtil.getInstance().post(this, "user/user/login", body, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                // The session is stored before MainActivity starts, so that activity's first
                // requests already carry the new token.
                new SessionManager(LoginActivity.this).login(data.get("token").getAsString(),
                        GsonUtil.fromJson(data.get("user"), UserVo.class));
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }

            @Override
            public void onFinish(ResponseVo res) {
                hideLoading();
            }
        });
    }
}
