/*
 * Robolectric tests that drive the app from LoginActivity into MainActivity, UserActivity,
 * AccountActivity and RewardVideoActivity against an in-process QuizServer on a free loopback
 * port. Each test starts a new server and points AppConfig.baseUrl at it, so every case begins
 * with a fresh user. Requests run on OkHttp's threads while their callbacks queue on the paused
 * main looper, so waitFor polls a condition and idles the looper between checks. open() logs in,
 * builds MainActivity from the intent LoginActivity fired, and waits for the first question.
 */
package com.valtaria.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.ljdfeng.zhdzz.R;
import com.valtaria.constant.AppConfig;
import com.valtaria.gm.RewardVideoActivity;
import com.valtaria.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import quiz.QuizServer;

/** The app from its launcher on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    QuizServer server;
    LoginActivity login;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = new QuizServer(0);
        AppConfig.baseUrl = "http://localhost:" + server.server.getAddress().getPort() + "/";
        AppConfig.isAd = true;
        AppConfig.isYsdk = false;
        // counter is static and would otherwise carry over from the previous test.
        MainActivity.counter = 1;
        // Every test logs in as the same device, which a new server treats as a new user with 100
        // gold and 5 energy.
        setDeviceId("device-1");
    }

    @After
    public void stopServer() {
        server.server.stop(0);
        Glide.tearDown();
    }

    static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static void waitFor(BooleanSupplier condition) {
        // The assertion fails once ten seconds pass with the condition still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            // Parks for 10 ms so OkHttp's threads can progress, then runs whatever they posted to
            // the main looper.
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int index) {
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(index)).getText().toString();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void login() {
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login).performClick();
    }

    void open() {
        login();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = controller.get();
        waitFor(() -> text(main, R.id.question).length() > 0);
    }

    AlertDialog tap(int id) {
        AlertDialog before = alert();
        main.findViewById(id).performClick();
        // ProgressDialog is an AlertDialog, so the loading dialog also counts as the latest alert
        // and has to be skipped.
        waitFor(() -> alert() != before && !(alert() instanceof ProgressDialog));
        return alert();
    }

    static void click(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(R.id.dialog_content);
        // A negative index picks the last child: -1 on a dialog with three rows clicks index 2.
        content.getChildAt(index < 0 ? content.getChildCount() - 1 : index).performClick();
    }

    /**
     * Takes the offer in main.dialog, runs the RewardVideoActivity it started, and returns to
     * MainActivity, then gives the first and third rows of the dialog that replaces the offer.
     */
    String watchVideo() {
        Dialog offer = main.dialog;
        click(offer, 0);
        // Setup runs onCreate, where GMRewardAd verifies and closes at once, which fills
        // RewardVideoActivity.rewardEcpm.
        Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // MainActivity is expected to collect the reward on resume; the wait ends only when a new
        // dialog replaces the offer.
        controller.pause().resume();
        waitFor(() -> main.dialog != offer);
        return text(main.dialog, 0) + text(main.dialog, 2);
    }

    int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void logsInOrShowsTheServersError() {
        open();
        // A null ID drops deviceId from the body, so the server answers code 1 and HttpUtil shows
        // its message as a toast.
        setDeviceId(null);
        login();
        waitFor(() -> "缺少设备号".equals(toast()));
        // With the server stopped, the next requests fail at the connection and reach onFailure.
        server.server.stop(0);
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.optionA).performClick();
        login();
        // onFinish must hide the loading dialog even though onSuccess never ran.
        waitFor(() -> !alert().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void showsThePlayerAsAdsAllow() {
        open();
        ImageView avatar = main.findViewById(R.id.avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // The first user a new server creates gets id 10001, which appears in both the nickname
        // and the UID.
        assertEquals("玩家10001UID:10001", text(main, R.id.nickname) + text(main, R.id.uid));
        assertEquals(View.VISIBLE, visibility(R.id.redpacketBubble));
        // Flags are read when MainActivity is created, so a new one is set up after each change.
        AppConfig.isYsdk = true;
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, visibility(R.id.mainGold));
        assertEquals(View.VISIBLE, visibility(R.id.rechargeBubble));
        AppConfig.isAd = false;
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, visibility(R.id.energy));
    }

    @Test
    public void loadsTheQuestionUnderOneLoading() {
        open();
        // Two loads in a row must leave exactly one ProgressDialog showing, which BaseActivity's
        // reused dialog gives.
        main.load();
        main.load();
        assertTrue(alert() instanceof ProgressDialog && alert().isShowing());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("一年有几个季节？四个三个", text(main, R.id.question) + text(main, R.id.optionALabel) + text(main, R.id.optionBLabel));
        assertEquals("100/5", text(main, R.id.mainGold) + "/" + text(main, R.id.energy));
    }

    @Test
    public void answersRightWrongOrWithNoEnergy() {
        open();
        // A is right for question 1: gold goes to 110, energy to 4, and the level moves to 2.
        click(tap(R.id.optionA), -1);
        assertEquals("第2关", text(main, R.id.level));
        assertEquals(View.VISIBLE, visibility(R.id.optionACorrect));
        waitFor(() -> visibility(R.id.optionACorrect) == View.INVISIBLE);

        // A is wrong for question 2, so energy drops to 3.
        AlertDialog wrong = tap(R.id.optionA);
        assertEquals("回答错误，继续努力！", shadowOf(wrong).getMessage());
        wrong.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.optionAWrong));

        // With ads off, a right answer shows a plain two-button alert in place of the dialog used
        // above; energy goes to 2.
        AppConfig.isAd = false;
        AlertDialog right = tap(R.id.optionB);
        assertEquals("回答正确，继续下一关", shadowOf(right).getMessage());
        right.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(main, R.id.question).equals("一周有几天？"));
        assertEquals("第3关", text(main, R.id.level));

        // Two wrong answers use the last energy, from 2 to 0, so the next answer is refused and
        // the server's message appears as a toast.
        tap(R.id.optionA);
        tap(R.id.optionA);
        main.findViewById(R.id.optionA).performClick();
        waitFor(() -> "体力不足，看视频可获得体力".equals(toast()));
        assertTrue(alert() instanceof ProgressDialog);
    }

    @Test
    public void tapsOpenProfileAndAccount() {
        open();
        main.findViewById(R.id.mainUser).performClick();
        main.findViewById(R.id.mainGold).performClick();
        // Started intents come back newest first, so the gold tap's AccountActivity comes before
        // UserActivity.
        assertEquals(AccountActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
        assertEquals(UserActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void bubblesOpenSizedDialogsOncePerTap() {
        open();
        main.findViewById(R.id.redpacketBubble).performClick();
        Dialog bubble = main.dialog;
        // A second bubble tap while a dialog is open must leave main.dialog unchanged.
        main.findViewById(R.id.rechargeBubble).performClick();
        assertSame(bubble, main.dialog);
        // The dialog is four fifths of the screen wide: 1080 px gives 864.
        assertEquals(UIUtils.getScreenWidth(main) * 4 / 5, bubble.getWindow().getAttributes().width);
        ViewGroup.LayoutParams content = bubble.findViewById(R.id.dialog_content).getLayoutParams();
        // Content height is four fifths of the screen height minus 248 dp, and its width is 0.88
        // of that height. For example, 1920 px at density 1 gives 1536 - 248 = 1288 high and (int)
        // 1133.44 = 1133 wide.
        assertEquals(UIUtils.getScreenHeight(main) * 4 / 5 - UIUtils.dip2px(main, 248), content.height);
        assertEquals((int) (content.height * 0.88), content.width);
        click(bubble, -1);
        assertFalse(bubble.isShowing());
    }

    @Test
    public void rewardVideoPaysOnceWithTheServersAmount() {
        open();
        main.findViewById(R.id.rechargeBubble).performClick();
        // The recharge offer pays energy, which the server grants on channel 1. The ecpm of 520.00
        // holds five full hundreds, so the reward is +5.
        assertEquals("获得体力+5", watchVideo());
        assertTrue(text(main.dialog, 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        click(main.dialog, -1);
        waitFor(() -> text(main, R.id.energy).equals("10"));

        // A right answer makes gold 110 and the video adds 5 for 115. As the server's second
        // reward it carries showInterstitial 1, so the interstitial alert appears.
        tap(R.id.optionA);
        assertEquals("获得金币+5", watchVideo());
        assertEquals("插屏广告", shadowOf(alert()).getMessage());
        controller.pause().resume();
        waitFor(() -> text(main, R.id.mainGold).equals("115"));
        assertEquals("获得金币", text(main.dialog, 0));

        main.showDialog("bubble");
        watchVideo();
        // The third reward carries the server's running count as a userScore message.
        assertEquals("已累计观看3次视频", shadowOf(alert()).getMessage());
    }

    @Test
    public void backTwiceExits() {
        open();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The second press inside the window exits, and by then the server has recorded two
        // traces, one of them the exit event.
        waitFor(() -> server.traces.size() == 2);
        assertTrue(server.traces.toString().contains("\"event\":\"exit\""));
    }

    @Test
    public void showsTheProfile() {
        open();
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        assertEquals("昵称：玩家10001UID：10001", text(user, R.id.nickname) + text(user, R.id.uid));
        assertTrue(text(user, R.id.regDate).matches("注册时间：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("版本号：1.0.0", text(user, R.id.version));
        // With ads on, the account-closing entry is hidden; the closing test turns ads off to
        // reach it.
        assertEquals(View.GONE, user.findViewById(R.id.user_close).getVisibility());
        user.findViewById(R.id.back).performClick();
        assertTrue(user.isFinishing());
    }

    @Test
    public void showsPrivacyAndAgreement() {
        open();
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        // Column ids 1 and 2 show the two texts through BaseActivity.showColumn.
        user.findViewById(R.id.privacy).performClick();
        waitFor(() -> "隐私政策".equals(shadowOf(alert()).getTitle()));
        user.findViewById(R.id.agreement).performClick();
        waitFor(() -> "用户协议".equals(shadowOf(alert()).getTitle()));
    }

    @Test
    public void cancelsTheAccountOnConfirm() {
        open();
        AppConfig.isAd = false;
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        user.findViewById(R.id.user_close).performClick();
        // The negative button must leave the account open, so the flow is run again and confirmed.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        user.findViewById(R.id.user_close).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);
        Intent intent = shadowOf(user).getNextStartedActivity();
        assertEquals(LoginActivity.class, shadowOf(intent).getIntentClass());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        // The server has dropped the closed account's token, so a new load is refused with its
        // login message.
        main.load();
        waitFor(() -> "请先登录".equals(toast()));
    }

    @Test
    public void showsTheAccount() {
        open();
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        waitFor(() -> text(account, R.id.energy).length() > 0);
        assertEquals("金币：100体力：5", text(account, R.id.gold) + text(account, R.id.energy));
        account.findViewById(R.id.back).performClick();
        assertTrue(account.isFinishing());
    }
}
