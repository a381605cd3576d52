/*
 * Posts JSON to the server through one shared OkHttp client and hands the answer back on the main
 * thread. Each call builds its URL from AppConfig.baseUrl as it stands at that moment and sends
 * the token SessionManager holds then, so a login or a changed baseUrl takes effect on the next
 * call. The answer is parsed into ResponseVo on OkHttp's thread. Code 0 goes to onSuccess; any
 * other code is shown as a toast and passed to onFailed; onFinish runs last in every case.
 */
package com.valtaria.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.constant.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final HttpUtil instance = new HttpUtil();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        return instance;
    }

    public void post(Context context, String path, Object body, HttpCallback callback) {
        String token = new SessionManager(context).getToken();
        Request request = new Request.Builder()
                .url(AppConfig.baseUrl + (path.startsWith("/") ? path.substring(1) : path))
                .header("token", token == null ? "" : token)
                .post(RequestBody.create(JSON, body == null ? "{}" : GsonUtil.toJson(body)))
                .build();
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    callback.onFailed(e);
                    callback.onFinish(null);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseVo res = GsonUtil.fromJson(response.body().string(), ResponseVo.class);
                handler.post(() -> {
                    if (res.getCode() == 0) {
                        callback.onSuccess(res);
                    } else {
                        Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        callback.onFailed(new IOException(res.getMsg()));
                    }
                    callback.onFinish(res);
                });
            }
        });
    }
}
