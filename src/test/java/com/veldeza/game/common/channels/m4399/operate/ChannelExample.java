/*
 * Runs one game session from start to end and prints what each step produced instead of asserting:
 * init, role report, an unpaid pay, a revive ad, the version and a refused exit. heard keeps only
 * the latest callback, so it is cleared or checked before each step that reads it. waitFor runs
 * the main looper for about five seconds at most. Unlike the test class, it returns quietly on
 * timeout, so a missing result prints the old value.
 */
package com.veldeza.game.common.channels.m4399.operate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.server.SdkServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A game calling the channel, against the SDK server stand-in:
 * mvn -q test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample implements CommonSDKApiCallBack {

    /**
     * Volatile because callbacks and the polling loop may run on different threads; holds the
     * method name followed by the result JSON.
     */
    private volatile String heard;

    @Override
    public void initFinish(String result) {
        heard = "initFinish " + result;
    }

    @Override
    public void changeAccount(String result) {
        heard = "changeAccount " + result;
    }

    @Override
    public void payFinish(String result) {
        heard = "payFinish " + result;
    }

    @Override
    public void adFinish(String result) {
        heard = "adFinish " + result;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Channel4399Sdk channel = new Channel4399Sdk();
        channel.onApplicationCreate(RuntimeEnvironment.getApplication());

        channel.initSdk(activity, new CommonInitBean("1001", server.getUrl()), this);
        // Init logs in, so this prints initFinish with the new uuid.
        waitFor(() -> heard != null);
        System.out.println("init: " + heard);

        channel.submitRoleData(activity, new CommonRoleBean("s1", "r100", "Knight"));
        // Any toast ends the wait; the channel shows one for the role report's answer.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("role report: toast " + ShadowToast.getTextOfLatestToast() + ", 4399 server " + OperateCenter.getInstance().getServer());

        // Cleared so a missing payFinish prints nothing rather than the init result.
        heard = null;
        channel.pay(activity, new CommonPayInfoBean("gem60", "60 gems", 600, "cb-1"));
        // The printout calls this recharge unpaid, so heard is expected to stay null.
        waitFor(() -> OperateCenter.getInstance().getLastRecharge() != null);
        System.out.println("pay: 4399 recharge (yuan, order, product) " + OperateCenter.getInstance().getLastRecharge()
                + ", unpaid, so the game heard " + (heard == null ? "nothing" : heard));

        // With the pay unpaid, heard is still null, so the wait below ends on adFinish.
        channel.showAd(activity, "revive", 320, 50, 0, 0);
        waitFor(() -> heard != null);
        System.out.println("ad: " + heard);

        System.out.println("version: " + channel.getSdkVersion(activity));

        System.out.print("exit: returned " + channel.exitGame(activity));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.print(", asked \"" + shadowOf(quit).getMessage() + "\", refused");
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        System.out.println(", game still running: " + !activity.isFinishing());
        server.stop();
    }
}
