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

    private final Map<String, String> results = new ConcurrentHashMap<>();
    private SdkServer server;
    private Activity activity;
    private Channel4399Sdk channel;
    private final OperateCenter center = OperateCenter.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        LocalLoginCleaner.clear();
        center.setRechargePaid(false);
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject data(String key) throws Exception {
        await(() -> results.containsKey(key));
        return new JSONObject(results.remove(key)).getJSONObject("data");
    }

    private AlertDialog awaitDialog(String message) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    private String login(String gameId) throws Exception {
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
        channel.initSdk(activity, initBean, this);
        AlertDialog prompt = awaitDialog("游戏不存在");
        initBean.setGameId("1001");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(data("init").getString("uuid").isEmpty());
    }
}
