/*
 * Drives a two-option quiz screen. Each resume fetches the account balances and the current
 * question, and tapping option A or B posts the answer, marks it right or wrong, then either
 * reloads or, with ads enabled, opens a reward dialog. Reward dialogs go through preCheck(), which
 * records the ad channel that watchVideo() passes to RewardVideoActivity. On the next onResume()
 * the ecpm result that activity left in a static field is posted and shown in a gold or energy
 * dialog. The single dialog field holds whichever dialog is open, so showDialog() must run before
 * its views are filled in, and back presses go through a two-press exit.
 */
package com.valtaria.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.ljdfeng.zhdzz.R;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.base.SessionManager;
import com.valtaria.constant.AppConfig;
import com.valtaria.gm.AdHelper;
import com.valtaria.gm.AppConst;
import com.valtaria.gm.Interstitial;
import com.valtaria.gm.RewardVideo;
import com.valtaria.gm.RewardVideoActivity;
import com.valtaria.gm.manager.AdBannerManager;
import com.valtaria.helper.GlideCircleTransform;
import com.valtaria.util.Alert;
import com.valtaria.util.AlertCallback;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.util.UIUtils;
import com.valtaria.util.ViewUtil;
import com.valtaria.vo.AccountVo;
import com.valtaria.vo.AnswerRequest;
import com.valtaria.vo.EcpmResponse;
import com.valtaria.vo.QuestionOptionVo;
import com.valtaria.vo.QuestionVo;
import com.valtaria.vo.RewardEcpm;
import com.valtaria.vo.UserScoreVo;
import com.valtaria.vo.UserVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Ad channel ids, sent to RewardVideoActivity as the adChannelId extra and matched against the
     * channel returned by ad/reward/ecpm. 1 comes from the recharge bubble, 2 from a correct
     * answer and 3 from the red packet bubble.
     */
    private static final Integer AD_RECHARGE_ID = 1;
    private static final Integer AD_GOLD_ID = 2;
    private static final Integer AD_BUBBLE_ID = 3;

    private FrameLayout mBannerContainer;
    private boolean mIsLoadedAndShow;
    private AdBannerManager mAdBannerManager;
    private GMBannerAdListener mAdBannerListener;
    private boolean mIsLoaded;
    private String mAdUnitId;

    private QuestionVo questionVo;

    private SessionManager session;

    private Integer waitCounter;

    /**
     * Level number shared by every instance for the life of the process. It starts at 1 and rises
     * by one per correct answer, so after two correct answers the level label shows 3.
     */
    public static int counter = 1;

    /**
     * The one dialog on screen: showDialog() dismisses the old one before replacing it, and
     * onResume() reads it to fill in the reward time and amount.
     */
    Dialog dialog;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Type keys compared by showDialog(), each selecting one dialog layout.
     */
    private String dialog_type_bubble = "bubble";
    private String dialog_type_pass = "pass";
    private String dialog_type_gold = "gold";
    private String dialog_type_recharge = "recharge";
    private String dialog_type_energy = "energy";

    /** The ad channel of the dialog that preCheck() showed last. */
    private int adChannelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        bindClick();
        bindBubbleClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes balances and the question after returning from the
        // video, account or user screens.
        load();
        // The reward video is preloaded only when ads are enabled and both AppConst flags are set.
        if (AppConfig.isAd && AppConst.isLoad && AppConst.isShow) {
            RewardVideo.preLoad(this, null);
        }
        RewardEcpm rewardEcpm = RewardVideoActivity.rewardEcpm;
        Log.d(TAG, GsonUtil.toJson(rewardEcpm));
        if (rewardEcpm != null) {
            // The static result is cleared before the request, so a later resume does not report
            // the same reward twice.
            RewardVideoActivity.rewardEcpm = null;
            showLoading();

            HttpUtil.getInstance().post(this, "ad/reward/ecpm", rewardEcpm, new HttpCallback() {
                @Override
                public void onSuccess(ResponseVo res) {
                    JsonObject data = res.getData();
                    try {
                        // Any exception while parsing the reward or filling the dialog, including
                        // a missing reward or channel, is caught and only printed, and onFinish()
                        // still hides the loading indicator.
                        EcpmResponse ecpmResponse = GsonUtil.fromJson(data.get("reward"), EcpmResponse.class);
                        // The recharge channel rewards energy; any other channel rewards gold.
                        if (ecpmResponse.getChannelId().equals(AD_RECHARGE_ID)) {
                            showDialog(dialog_type_energy);
                        } else {
                            showDialog(dialog_type_gold);
                        }
                        // A null showInterstitial counts as no; only the value 1 starts an
                        // interstitial.
                        if (ecpmResponse.getShowInterstitial() != null && ecpmResponse.getShowInterstitial() == 1) {
                            Interstitial.start(MainActivity.this);
                        }
                        UserScoreVo userScore = ecpmResponse.getUserScore();
                        if (userScore != null) {
                            Alert.show(MainActivity.this, userScore.getMessage());
                        }
                        // Here dialog is the gold or energy dialog just opened above, so the time
                        // and amount land in it; the null checks cover a layout without those
                        // views.
                        if (dialog != null) {
                            TextView createDate = dialog.findViewById(R.id.dialog_time);
                            if (createDate != null) {
                                createDate.setText(ecpmResponse.getCreateDate());
                            }
                            TextView rewardAmount = dialog.findViewById(R.id.dialog_gold);
                            if (rewardAmount != null) {
                                // setScale(0) with no rounding mode throws ArithmeticException on
                                // a fractional amount, which the catch below absorbs; an amount of
                                // 25 shows as +25.
                                rewardAmount.setText("+" + ecpmResponse.getRewardAmount().setScale(0).toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Throwable ex) {

                }

                @Override
                public void onFinish(ResponseVo res) {
                    hideLoading();
                }
            });
        }
        if (AppConfig.isAd) {
            loadAd();
        }
    }

    /**
     * Fills the header from the stored user. With ads enabled it reveals the energy counter and
     * recharge bubble, plus the gold counter and red packet bubble unless isYsdk is set; otherwise
     * these keep the layout's visibility.
     */
    void init() {
        session = new SessionManager(this);
        UserVo user = session.getUser();

        ImageView avatar = findViewById(R.id.avatar);
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransform()).into(avatar);
        TextView nickname = findViewById(R.id.nickname);
        nickname.setText(user.getNickname());
        TextView uid = findViewById(R.id.uid);
        uid.setText("UID:" + user.getId());

        if (AppConfig.isAd) {
            if (!AppConfig.isYsdk) {
                TextView mainGold = findViewById(R.id.mainGold);
                mainGold.setVisibility(View.VISIBLE);
                ImageView redpacketBubble = findViewById(R.id.redpacketBubble);
                redpacketBubble.setVisibility(View.VISIBLE);
            }
            TextView energy = findViewById(R.id.energy);
            energy.setVisibility(View.VISIBLE);
            ImageView rechargeBubble = findViewById(R.id.rechargeBubble);
            rechargeBubble.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载闯关数据
     */
    void load() {
        // The loading indicator opened here is closed in onFinish().
        showLoading();

        HttpUtil.getInstance().post(this, "question/question/get", null, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                AccountVo accountVo = GsonUtil.fromJson(data.get("account"), AccountVo.class);
                TextView mainGold = findViewById(R.id.mainGold);
                // Gold and energy must be whole numbers, since setScale(0) with no rounding mode
                // throws on a fractional value.
                mainGold.setText(accountVo.getGold().setScale(0).toPlainString());
                TextView energy = findViewById(R.id.energy);
                energy.setText(accountVo.getEnergy().setScale(0).toPlainString());
                questionVo = GsonUtil.fromJson(data.get("question"), QuestionVo.class);
                TextView question = findViewById(R.id.question);
                question.setText(questionVo.getTitle());
                // Only the first two options are shown, index 0 in slot A and index 1 in slot B,
                // and any further options are skipped. Each slot's correct and wrong marks are
                // hidden again, so a new question starts unmarked.
                int index = 0;
                for (QuestionOptionVo option : questionVo.getOptions()) {
                    if (index == 0) {
                        TextView optionALabel = findViewById(R.id.optionALabel);
                        optionALabel.setText(option.getOptionValue());
                        RelativeLayout optionA = findViewById(R.id.optionA);
                        optionA.findViewById(R.id.optionACorrect).setVisibility(View.INVISIBLE);
                        optionA.findViewById(R.id.optionAWrong).setVisibility(View.INVISIBLE);
                    }
                    if (index == 1) {
                        TextView optionBLabel = findViewById(R.id.optionBLabel);
                        optionBLabel.setText(option.getOptionValue());
                        RelativeLayout optionB = findViewById(R.id.optionB);
                        optionB.findViewById(R.id.optionBCorrect).setVisibility(View.INVISIBLE);
                        optionB.findViewById(R.id.optionBWrong).setVisibility(View.INVISIBLE);
                    }
                    index++;
                }
                Log.d(TAG, "success");
            }

            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onFinish(ResponseVo res) {
                Log.d(TAG, "finish");
                hideLoading();
            }
        });
    }

    /**
     * 绑定点击事件
     */
    void bindClick() {
        // Slot A gets sequence 1 and slot B sequence 2; bindOptionClick turns these into option
        // keys A and B.
        RelativeLayout optionA = findViewById(R.id.optionA);
        bindOptionClick(optionA, 1);
        RelativeLayout optionB = findViewById(R.id.optionB);
        bindOptionClick(optionB, 2);
        FlexboxLayout mainUser = findViewById(R.id.mainUser);
        mainUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserActivity.class);
                // If the target is already in the task, CLEAR_TOP closes whatever sits above it
                // rather than stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        View mainGold = findViewById(R.id.mainGold);
        mainGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 操作绑定
     */
    void bindOptionClick(RelativeLayout option, final int seq) {
        ViewUtil.setClickZoomEffect(option);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first question has loaded are ignored.
                if (questionVo == null) return;
                AnswerRequest answerRequest = AnswerRequest.builder()
                        .questionId(questionVo.getId())
                        .optionKey(seq == 1 ? "A" : "B")
                        .build();

                showLoading();

                HttpUtil.getInstance().post(MainActivity.this, "question/question/answer", answerRequest, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseVo res) {
                        JsonObject data = res.getData();
                        // The server's boolean result picks the branch. A correct answer raises
                        // the level and shows the slot's correct mark, then opens the pass dialog
                        // when ads are on, or else an alert whose confirm loads the next question.
                        Boolean result = data.get("result").getAsBoolean();
                        if (result) {
                            counter++;
                            TextView level = findViewById(R.id.level);
                            level.setText("第" + counter + "关");
                            if (seq == 1) {
                                option.findViewById(R.id.optionACorrect).setVisibility(View.VISIBLE);
                            }
                            if (seq == 2) {
                                option.findViewById(R.id.optionBCorrect).setVisibility(View.VISIBLE);
                            }
                            if (AppConfig.isAd) {
                                preCheck(AD_GOLD_ID);
                            } else {
                                Alert.show(MainActivity.this, "回答正确，继续下一关", new AlertCallback() {
                                    @Override
                                    public void confirm() {
                                        load();
                                    }

                                    @Override
                                    public void close() {
                                    }
                                });
                            }
                        } else {
                            // A wrong answer shows the slot's wrong mark, and confirming the alert
                            // reloads the question.
                            if (seq == 1) {
                                option.findViewById(R.id.optionAWrong).setVisibility(View.VISIBLE);
                            }
                            if (seq == 2) {
                                option.findViewById(R.id.optionBWrong).setVisibility(View.VISIBLE);
                            }
                            Alert.show(MainActivity.this, "回答错误，继续努力！", new AlertCallback() {
                                @Override
                                public void confirm() {
                                    load();
                                }

                                @Override
                                public void close() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                    }

                    @Override
                    public void onFinish(ResponseVo res) {
                        hideLoading();
                    }
                });

            }
        });
    }

    /**
     * 气泡事件绑定
     */
    void bindBubbleClick() {
        ImageView redpacketBubble = findViewById(R.id.redpacketBubble);
        redpacketBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by singleClick() are dropped before any dialog opens.
                if (!singleClick()) {
                    return;
                }
                preCheck(AD_BUBBLE_ID);
            }
        });

        ViewUtil.setClickZoomEffect(redpacketBubble);

        ImageView rechargeBubble = findViewById(R.id.rechargeBubble);

        rechargeBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!singleClick()) {
                    return;
                }
                preCheck(AD_RECHARGE_ID);
            }
        });

        ViewUtil.setClickZoomEffect(rechargeBubble);
    }

    /**
     * 根据广告渠道显示对应弹窗
     */
    void preCheck(int adChannelId) {
        // Stored for watchVideo(), which forwards it to RewardVideoActivity. Channel 1 opens the
        // recharge dialog, 2 the pass dialog and 3 the bubble dialog; any other value only updates
        // the field.
        this.adChannelId = adChannelId;
        if (adChannelId == AD_RECHARGE_ID) {
            showDialog(dialog_type_recharge);
        }
        if (adChannelId == AD_GOLD_ID) {
            showDialog(dialog_type_pass);
        }
        if (adChannelId == AD_BUBBLE_ID) {
            showDialog(dialog_type_bubble);
        }
    }

    public void showDialog(String type) {
        // type must be one of the five dialog_type_ keys, because the dialog_content lookup below
        // needs one of their layouts.
        View view = null;
        if (dialog_type_bubble.equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_bubble, null);
        }
        if (dialog_type_pass.equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
        }
        if (dialog_type_gold.equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_gold, null);
        }
        if (dialog_type_recharge.equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_recharge, null);
        }
        if (dialog_type_energy.equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_energy, null);
        }

        // Dismissing the previous dialog keeps only one open, since the field is overwritten next.
        if (dialog != null) {
            dialog.dismiss();
        }

        // setCancelable(false) keeps back presses and outside taps from dismissing it.
        dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();

        int width = UIUtils.getScreenWidth(this);
        int height = UIUtils.getScreenHeight(this);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The window takes four fifths of the screen each way; a 1080 by 2400 screen gives 864 by
        // 1920.
        attributes.width = width * 4 / 5;
        attributes.height = height * 4 / 5;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 595 divided by 678, rounded half-up to two places, is 0.88.
        BigDecimal ratio = BigDecimal.valueOf(595).divide(BigDecimal.valueOf(678), 2, RoundingMode.HALF_UP);

        LinearLayout layout = dialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The content height is the window height less 248 dp, and its width is 0.88 times that
        // height. With a 1920 px window and 248 dp at 3x density (744 px), height is 1176 and
        // width is 1176 × 0.88 = 1034.88, which intValue() truncates to 1034.
        layoutParams.height = attributes.height - UIUtils.dip2px(this, 248);
        layoutParams.width = BigDecimal.valueOf(layoutParams.height).multiply(ratio).setScale(2, RoundingMode.HALF_UP).intValue();
        if (dialog_type_recharge.equals(type)) {

        }
        if (dialog_type_energy.equals(type)) {

        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Dismisses the open dialog and reloads the question and balances; the View parameter fits the
     * signature of a layout click handler.
     */
    public void closeDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    /**
     * Does the same as closeDialog().
     */
    public void closeDialogAndReload(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        load();
    }

    /**
     * The watch-video button of the bubble, pass and recharge dialogs.
     */
    public void watchVideo(View view) {
        // Forwards the channel recorded by the last preCheck(); the reward comes back through
        // RewardVideoActivity.rewardEcpm, which onResume() reads.
        Intent intent = new Intent(this, RewardVideoActivity.class);
        intent.putExtra("adChannelId", adChannelId);
        startActivity(intent);
    }

    void loadAd() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //双击按钮退出应用程序
        // Back is consumed here and never reaches super.onKeyDown, so it only runs the two-press
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window, while a second press within it finishes and removes every task of the app.
        // Presses at t and t+1500 ms exit; presses at t and t+2500 ms only prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            AdHelper.trace(this, "will_exit", "再按一次退出");
        } else {
            AdHelper.trace(this, "exit", "退出");
            ActivityManager manager = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            for (ActivityManager.AppTask task: tasks) {
                task.finishAndRemoveTask();
            }
        }
    }

}
