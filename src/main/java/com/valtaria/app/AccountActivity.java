/*
 * Shows the logged-in user's gold and energy. On create it posts to the account endpoint, and when
 * the answer arrives on the main thread it fills both labels from the account object in its data;
 * the back button only finishes the activity.
 */
package com.valtaria.app;

import android.os.Bundle;
import android.widget.TextView;

import com.ljdfeng.zhdzz.R;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.vo.AccountVo;

/**
 * The gold and energy of the logged-in user.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        HttpUtil.getInstance().post(this, "account/account/get", null, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                AccountVo accountVo = GsonUtil.fromJson(res.getData().get("account"), AccountVo.class);
                TextView gold = findViewById(R.id.gold);
                // toPlainString never uses exponent form, so a value such as 1E+3 prints as 1000.
                gold.setText("金币：" + accountVo.getGold().toPlainString());
                TextView energy = findViewById(R.id.energy);
                energy.setText("体力：" + accountVo.getEnergy().toPlainString());
            }
        });
    }
}
