package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

/**
 * Plain stand-in of 4399's sign-in and recharge SDK, which can't be had here. init reports the
 * player already signed in, if any; login signs in a new player with a generated uid and a fresh
 * state token. switchAccount and logout stand for the player's own actions in the SDK's window.
 * Every recharge answers unpaid unless a test's own call to setRechargePaid says otherwise.
 */
public class OperateCenter {

    private static final OperateCenter INSTANCE = new OperateCenter();

    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private User user;
    private String server;
    private String lastRecharge;
    private boolean rechargePaid;

    public interface OnInitGloabListener {
        void onInitFinished(boolean loggedIn, User userInfo);

        void onSwitchUserAccountFinished(boolean success, User user);

        void onUserAccountLogout(boolean success);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int code, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        // The real SDK's getVersion reports the version of the SDK in use, but this stub always
        // returns the same fixed text.
        return "4399 operate stand-in 1.0";
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(user != null, user);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        user = newUser();
        listener.onLoginFinished(true, 0, user);
    }

    /** The player switches account in the SDK's window. */
    public void switchAccount() {
        user = newUser();
        initListener.onSwitchUserAccountFinished(true, user);
    }

    /** The player logs out in the SDK's window. */
    public void logout() {
        user = null;
        initListener.onUserAccountLogout(true);
    }

    public void recharge(Activity activity, int amount, String orderId, String productName, OnRechargeFinishedListener listener) {
        lastRecharge = amount + " " + orderId + " " + productName;
        listener.onRechargeFinished(rechargePaid, rechargePaid ? 0 : 1, rechargePaid ? "paid" : "unpaid");
    }

    /** For a test only: whether recharges answer paid. */
    public void setRechargePaid(boolean rechargePaid) {
        this.rechargePaid = rechargePaid;
    }

    /** The last recharge: amount in yuan, order id and product name. */
    public String getLastRecharge() {
        return lastRecharge;
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onQuitGame(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", answer).setNegativeButton("取消", answer).show();
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    private static User newUser() {
        return new User(UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString());
    }
}
