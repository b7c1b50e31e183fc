/*
 * Robolectric tests that drive Channel4399Sdk from the game's side, against an SdkServer and the
 * OperateCenter instance. The test class is the game callback itself: each result is stored in
 * results under init, change, pay or ad. data waits for a key, removes it and returns the reply's
 * data object. Replies come from worker threads, so the helpers run the main looper in 10 ms steps
 * until a condition holds. setUp clears the login flag and the center's paid switch, because both
 * outlive a single test.
 */
package com.veldeza.game.common.channels.m4399.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.request.CreateOrderRequest;
import com.veldeza.game.common.sdk.server.SdkServer;
import com.veldeza.game.common.sdk.ui.ExitTipDialog;
import com.veldeza.game.common.sdk.ui.ReloginDialog;
import com.veldeza.game.common.sdk.utils.LocalLoginCleaner;
import com.veldeza.game.common.sdk.utils.LoginStateHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives each job through Channel4399Sdk as a game does, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Channel4399SdkTest implements CommonSDKApiCallBack {

    /**
     * Concurrent, so a write from any thread is seen by the polling loop.
     */
    private final Map<String, String> results = new ConcurrentHashMap<>();
    private SdkServer server;
    private Activity activity;
    private Channel4399Sdk channel;
    /**
     * Fetched through getInstance; setUp resets its paid switch before each test.
     */
    private final OperateCenter center = OperateCenter.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // The login flag is static, so a login from an earlier test would otherwise carry over.
        LocalLoginCleaner.clear();
        center.setRechargePaid(false);
        // setup takes the activity through create, start and resume, so dialogs and toasts can be
        // shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new Channel4399Sdk();
        channel.onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void initFinish(String result) {
        results.put("init", result);
    }

    @Override
    public void changeAccount(String result) {
        results.put("change", result);
    }

    @Override
    public void payFinish(String result) {
        results.put("pay", result);
    }

    @Override
    public void adFinish(String result) {
        results.put("ad", result);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give about five seconds; idle runs every task the workers
        // posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(done.getAsBoolean());
    }

    private JSONObject data(String key) throws Exception {
        await(() -> results.containsKey(key));
        // Removing the entry lets the same key be awaited again, as the ad loop does for each
        // case.
        return new JSONObject(results.remove(key)).getJSONObject("data");
    }

    private AlertDialog awaitDialog(String message) throws InterruptedException {
        // Matches a fragment of the latest dialog's message, so the caller can pass part of the
        // text.
        await(() -> ShadowDialog.getLatestDialog() != null
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    private String login(String gameId) throws Exception {
        // The tests expect init alone to log in, with a uuid in the init result's data.
        channel.initSdk(activity, new CommonInitBean(gameId, server.getUrl()), this);
        return data("init").getString("uuid");
    }

    @Test
    public void initLogsInThroughTheServer() throws Exception {
        String uuid = login("1001");
        assertFalse(uuid.isEmpty());
        assertTrue(LoginStateHelper.isLoggedIn());
    }

    @Test
    public void failedConfigShowsPromptWhoseConfirmRetriesInit() throws Exception {
        CommonInitBean initBean = new CommonInitBean("9999", server.getUrl());
        // The unknown game 9999 is expected to fail the config step with a 游戏不存在 prompt.
        channel.initSdk(activity, initBean, this);
        AlertDialog prompt = awaitDialog("游戏不存在");
        // Changed before confirm, so the retry must read the bean again to succeed with 1001.
        initBean.setGameId("1001");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(data("init").getString("uuid").isEmpty());
    }

    @Test
    public void switchAccountLogsTheNewPlayerIn() throws Exception {
        String uuid = login("1001");
        // The switch is expected to reach changeAccount with a uuid other than the first player's.
        center.switchAccount();
        assertNotEquals(uuid, data("change").getString("uuid"));
    }

    @Test
    public void logoutFinishesTheActivity() throws Exception {
        login("1001");
        // Logout is expected to finish the activity rather than report to the game.
        center.logout();
        await(activity::isFinishing);
    }

    @Test
    public void paidRechargeReachesTheGame() throws Exception {
        login("1001");
        // Only a paid recharge is expected to call payFinish.
        center.setRechargePaid(true);
        channel.pay(activity, new CommonPayInfoBean("gem60", "60 gems", 650, "cb-1"));
        JSONObject paid = data("pay");
        assertEquals("gem60", paid.getString("cp_product_id"));
        assertEquals("cb-1", paid.getString("callback_info"));
        // 650 fen becomes 6, followed by the server's order id and the product name.
        assertEquals("6 " + paid.getString("order_id") + " 60 gems", center.getLastRecharge());
    }

    @Test
    public void payFailures() throws Exception {
        CommonPayInfoBean payInfo = new CommonPayInfoBean("gem60", "60 gems", 600, "cb-1");
        // Before login nothing is ordered.
        channel.pay(activity, payInfo);
        // No order request was started, so the counter stayed at zero.
        assertFalse(CreateOrderRequest.isWaiting());

        login("1001");
        // An unpaid recharge does not reach the game.
        channel.pay(activity, payInfo);
        // True as soon as pay returns, since started ran on this thread before the worker began.
        assertTrue(CreateOrderRequest.isWaiting());
        await(() -> !CreateOrderRequest.isWaiting());
        // 600 fen gives 6.
        assertTrue(center.getLastRecharge().startsWith("6 "));
        assertFalse(results.containsKey("pay"));

        // A second pay while the order waits for the server asks for a restart.
        channel.pay(activity, payInfo);
        // Sent while the first order still waits, so an exit prompt is shown instead of a second
        // order.
        channel.pay(activity, payInfo);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitTipDialog);
        // Wait for the first order's reply so the counter is back at zero for the next case.
        await(() -> !CreateOrderRequest.isWaiting());

        // An unknown player is asked to log in again; confirm clears the login and ends the game.
        channel.commonUserId = "unknown";
        // commonUserId is public, so the test sets an id the server does not know; the order is
        // then expected to fail with 登录已失效.
        channel.pay(activity, payInfo);
        AlertDialog relogin = awaitDialog("登录已失效");
        assertTrue(relogin instanceof ReloginDialog);
        // The test keeps running after the click, so the process kill in ExitTipDialog does not
        // end it here.
        relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(LoginStateHelper.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payWithoutServerShowsRetryPrompt() throws Exception {
        login("1001");
        server.stop();
        channel.pay(activity, new CommonPayInfoBean("gem60", "60 gems", 600, "cb-1"));
        // With the server stopped, the order ends with code -1 and the channel is expected to show
        // a prompt naming the init interface.
        awaitDialog("融合服务器初始化接口");
    }

    @Test
    public void roleReportKeepsTheServerOnlyWhenAccepted() throws Exception {
        login("1001");
        channel.submitRoleData(activity, new CommonRoleBean("s7", "r1", "hero"));
        // An accepted report shows a toast, passes the server id to the center and is recorded by
        // the server.
        awaitToast("角色登录成功");
        assertEquals("s7", center.getServer());
        assertEquals("r1", server.roles.get(0).getString("role_id"));

        channel.commonUserId = "unknown";
        channel.submitRoleData(activity, new CommonRoleBean("s8", "r1", "hero"));
        // A rejected report leaves s7 in the center, so the server id is passed on only after
        // success.
        awaitToast("用户不存在");
        assertEquals("s7", center.getServer());
    }

    @Test
    public void adsLoadByType() throws Exception {
        login("1001");
        // Each cp scene id with the ad kind the channel should report: revive gives reward_video,
        // pause interstitial, lobby banner.
        String[][] cases = {{"revive", "reward_video"}, {"pause", "interstitial"}, {"lobby", "banner"}};
        for (String[] c : cases) {
            channel.showAd(activity, c[0], 320, 50, 0, 0);
            JSONObject shown = data("ad");
            assertEquals(c[0], shown.getString("cp_scene_id"));
            assertEquals(c[1], shown.getString("ad_kind"));
        }
        // The ad manager is expected to use the channel user id as its identity.
        assertEquals(channel.channelUserId, channel.adManager.identity);
        // Each shown ad is also reported to the server; those reports may arrive after the ad
        // results, hence the wait.
        await(() -> server.ads.size() == 3);
    }

    @Test
    public void adsRefused() throws Exception {
        login("1001");
        // An unknown scene id gives a toast naming it, and a splash scene is refused with 暂未开放;
        // neither reaches adFinish.
        channel.showAd(activity, "missing", 320, 50, 0, 0);
        awaitToast("missing对应的广告不存在");
        channel.showAd(activity, "splash", 320, 50, 0, 0);
        awaitToast("暂未开放");
        assertFalse(results.containsKey("ad"));

        // A fresh channel for game 1002, whose config the test expects to make ad init fail.
        channel = new Channel4399Sdk();
        channel.onApplicationCreate(RuntimeEnvironment.getApplication());
        login("1002");
        channel.showAd(activity, "revive", 320, 50, 0, 0);
        awaitToast("初始化失败");
    }

    @Test
    public void refusedExitKeepsTheGame() throws Exception {
        login("1001");
        assertTrue(channel.exitGame(activity));
        AlertDialog quit = awaitDialog("退出");
        // The negative button refuses the exit; the dialog closes once the looper runs, and both
        // the login and the activity stay.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertTrue(LoginStateHelper.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sdkVersionIsThe4399Version() {
        // The version is expected to come straight from OperateCenter.
        assertEquals(OperateCenter.getVersion(), channel.getSdkVersion(activity));
    }
}
