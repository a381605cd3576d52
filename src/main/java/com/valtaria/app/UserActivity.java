/*
 * Shows the signed-in user's profile from SessionManager: avatar, nickname, id, registration date
 * and app version. Back finishes the screen, the privacy and agreement icons call showColumn with
 * 1 and 2, and the account-close button asks for confirmation before posting the close request.
 * The close button is made visible only when ads are off.
 */
package com.valtaria.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ljdfeng.zhdzz.R;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.constant.AppConfig;
import com.valtaria.device.AppInfo;
import com.valtaria.helper.GlideCircleTransform;
import com.valtaria.util.Alert;
import com.valtaria.util.AlertCallback;
import com.valtaria.util.DateUtils;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.util.ViewUtil;
import com.valtaria.vo.UserVo;

public class UserActivity extends BaseActivity {

    private static final String TAG = "UserActivity";

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
        bind();
    }

    void init() {
        // The user comes from the local session, so no request is made here; the registration date
        // is formatted as year-month-day.
        session = new SessionManager(this);
        UserVo user = session.getUser();

        ImageView avatar = findViewById(R.id.avatar);
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransform()).into(avatar);
        TextView nickname = findViewById(R.id.nickname);
        nickname.setText("昵称：" + user.getNickname());
        TextView uid = findViewById(R.id.uid);
        uid.setText("UID：" + user.getId());
        TextView regDate = findViewById(R.id.regDate);
        regDate.setText("注册时间：" + DateUtils.format(user.getCreateDate(), "yyyy-MM-dd"));

        TextView version = findViewById(R.id.version);
        version.setText("版本号：" + AppInfo.getVersionName(this));
    }

    void bind() {
        ImageView privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(1);
            }
        });
        ViewUtil.setClickZoomEffect(privacy);
        ImageView agreement = findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColumn(2);
            }
        });
        ViewUtil.setClickZoomEffect(agreement);

        TextView close = findViewById(R.id.user_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing proceeds only from the confirm callback; the close callback does
                // nothing.
                Alert.show(UserActivity.this, "确认要注销当前帐号，当前帐号下的所有数据将被清空。", false, new AlertCallback() {
                    @Override
                    public void confirm() {
                        showLoading();
                        HttpUtil.getInstance().post(UserActivity.this, "/user/user/close", null, new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseVo res) {
                                // Once the server closes the account, LoginActivity starts with
                                // CLEAR_TOP, so a login screen already in the task is brought back
                                // with the screens above it closed.
                                Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(Throwable ex) {

                            }

                            @Override
                            public void onFinish(ResponseVo res) {
                                // onFinish() hides the loading indicator opened before the
                                // request.
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });

        // With ads enabled the button keeps the visibility the layout gives it.
        if (!AppConfig.isAd) {
            close.setVisibility(View.VISIBLE);
        }
    }
}
