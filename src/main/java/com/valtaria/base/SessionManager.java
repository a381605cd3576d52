/*
 * Keeps the login token and the user, the user as Gson JSON, in the private "session" preferences.
 * HttpUtil reads the token before every request.
 */
package com.valtaria.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtaria.util.GsonUtil;
import com.valtaria.vo.UserVo;

public class SessionManager {

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void login(String token, UserVo user) {
        preferences.edit().putString("token", token).putString("user", GsonUtil.toJson(user)).apply();
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public UserVo getUser() {
        // Before any login the stored string is null, and Gson returns null for null input, so
        // this gives null.
        return GsonUtil.fromJson(preferences.getString("user", null), UserVo.class);
    }
}
