/*
 * Adapts the 4399 operate center to the shared channel SDK interface. initSdk guards against
 * re-entry with initializing, then the base class is given InitFlowCallback, and
 * ConfigResponseCallback fills appId, ad and pay settings here. AdConfigReadyCallback then calls
 * initOperateCenter, whose init listener logs in through 4399 and verifies the account with the
 * server in loginToServer. The channelUserId and commonUserId from that verification, also cached
 * in shared preferences, feed pay, submitRoleData and showAd, which do nothing until
 * LoginStateHelper reports a login. Failures offer showTipDialog, which restarts initialisation.
 */
package com.veldeza.game.common.channels.m4399.operate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.veldeza.game.common.sdk.base.BaseChannelSdk;
import com.veldeza.game.common.sdk.base.ChannelSdkInterface;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdReportRequest;
import com.veldeza.game.common.sdk.request.LoginVerifyRequest;
import com.veldeza.game.common.sdk.request.CreateOrderRequest;
import com.veldeza.game.common.sdk.request.RoleReportRequest;
import com.veldeza.game.common.sdk.widget.ToastUtils;
import com.veldeza.game.common.sdk.utils.LocalLoginCleaner;
import com.veldeza.game.common.sdk.utils.LoginStateHelper;
import com.veldeza.game.common.sdk.utils.PendingOrderHelper;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.ui.AdPromptDialog;
import com.veldeza.game.common.sdk.ui.ExitTipDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 描述：4399平台渠道
 */
public class Channel4399Sdk extends BaseChannelSdk implements ChannelSdkInterface {

    /**
     * Set on entry to initSdk and cleared when config loading or 4399 login fails and when the
     * server login succeeds, so a second initSdk call while one is running returns at once.
     */
    boolean initializing=false;

    /**
     * Assigned in initOperateCenter; exitGame, the recharge in PayOrderCallback and
     * submitRoleData's success handler dereference it, so they need initialisation to have reached
     * that point.
     */
    OperateCenter operateCenter;
    private OperateCenterConfig operateCenterConfig;
    private PendingOrderHelper pendingOrder = new PendingOrderHelper();

    //4399开放平台的appId
    String appId;

    /**
     * Created by ConfigResponseCallback only when ad_status is 1 and ad_cfg carries an app_id;
     * otherwise it is not assigned and showAd refuses to play.
     */
    AdUnionChannel adManager;

    /**
     * adStatus is the server's ad_status, where 1 enables ads; adExpand is its expand value, read
     * only in that case and passed to both the ad manager and the pre-play report.
     */
    int adStatus;
    int adExpand;

    /**
     * Filled from pay_callback_rule.times by ConfigResponseCallback, with payTimesCount set to the
     * list length.
     */
    List<Integer> payCallbackTimes;

    /**
     * Maps cp_scene_id to its scene bean; built from scene_cfg when ads are enabled and looked up
     * by showAd with the id the game passes in.
     */
    Map<String, CommonSceneBean> sceneMap;
    private CommonSceneBean currentScene;

    int payTimesCount;//支付回调次数

    @Override
    public boolean exitGame(Activity activity) {
        // The 4399 quit prompt runs on the UI thread and decides asynchronously, so true is
        // returned at once; the process exits only if the player confirms, after
        // LocalLoginCleaner.clear runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                operateCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
                    @Override
                    public void onQuitGame(boolean shouldQuit) {
                        if (shouldQuit) {
                            LocalLoginCleaner.clear();
                            System.exit(0);
                        }
                    }
                });
            }

        });

        return true;
    }

    /**
     * Reports the 4399 operate center's version rather than this adapter's.
     */
    @Override
    public String getSdkVersion(Activity activity) {//4399的版本
        return OperateCenter.getVersion();
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    public void initSdk(final Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        // A repeated call while initializing is true is dropped silently, so the callBack given to
        // that call is not invoked.
        if (initializing) {
            return;
        }
        initializing=true;
        // The four-argument base initSdk receives InitFlowCallback, whose requestConfig sends the
        // config request for this activity.
        super.initSdk(activity, initBean, callBack, new InitFlowCallback(this, activity));
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    /**
     * The stop, restart, resume, pause and background hooks are left empty and, unlike onStart, do
     * not call the base class.
     */
    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void pay(final Activity activity, CommonPayInfoBean payInfo) {
        // Without a login the method returns and no result reaches the game.
        if (!LoginStateHelper.isLoggedIn()) {
            return;
        }
        // With an unfinished order the player is told to restart instead of ordering again.
        if (pendingOrder != null && pendingOrder.hasPendingOrder()) {
            new ExitTipDialog(activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。").show();
            return;
        }

        // The server creates the order from the cached channel and common user ids;
        // PayOrderCallback then opens 4399 recharge with the server's order id.
        CreateOrderRequest request = new CreateOrderRequest();
        request.setChannelUserId(channelUserId);
        request.setUserId(commonUserId);
        request.setPayInfo(payInfo);
        request.send(activity, new PayOrderCallback(this, activity, payInfo));
    }

    /**
     * Verifies a 4399 uid and state token with the server, sending the stored common user id, or
     * "0" when none is stored. On success it clears initializing, calls loginFinished, stores the
     * returned user_id and uuid in both fields and in shared preferences, and reports code,
     * message and data to the game through initFinish. On failure or bad JSON it shows a retry
     * dialog.
     */
    private void loginToServer(String uid, String state) {
        commonUserId = (String) SPUtils.get(context, "common_user_id_key", "0");
        LoginVerifyRequest request = new LoginVerifyRequest();
        request.setChannelUserId(uid);
        request.setUserId(commonUserId);
        request.setToken(state);
        request.request(context, new ResultCallback() {
            @Override
            public void onFail(String code, String message) {
                initializing = false;
                LogUtils.e("code = " + code + ",message = " + message);
                showTipDialog("提示", "融合服务器初始化接口：" + message);
            }

            @Override
            public void onSuccess(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // initializing is cleared and loginFinished called before the reply is parsed,
                    // so both happen even when a missing user_id or uuid sends control to the
                    // catch block.
                    initializing = false;
                    loginFinished();
                    JSONObject jsonObject = new JSONObject(message);
                    //获取新数据并缓存新数据
                    channelUserId = jsonObject.getString("user_id");
                    SPUtils.put(context, "channel_user_id_key", channelUserId);
                    commonUserId = jsonObject.getString("uuid");
                    SPUtils.put(context, "common_user_id_key", commonUserId);
                    JSONObject objectCallback = new JSONObject();
                    objectCallback.put("code", code);
                    objectCallback.put("message", "初始化成功");
                    objectCallback.put("data", jsonObject);
                    callback.initFinish(objectCallback.toString());
                } catch (Exception e) {
                    LogUtils.e(e);
                    showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                }


            }
        });
    }

    /**
     * gameKey is the package_cfg app_id. orientation is the value chosen in AdConfigReadyCallback,
     * sensor portrait for portrait and sensor landscape otherwise.
     */
    void initOperateCenter(Activity activity, String gameKey, int orientation) {
        LogUtils.d("初始化4399SDK appid: " + gameKey);

        operateCenter = OperateCenter.getInstance();
        OperateCenterConfig.Builder configBuilder = new OperateCenterConfig.Builder(activity)
                //设置游戏Key
                .setGameKey(gameKey)
                //设置是否显示调试信息
                .setDebugEnabled(false)
                //设置屏幕方向
                .setOrientation(orientation)
                //设置是否支持账号闯关
                .setSupportExcess(false)
                //设置浮标显示方式
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                //悬浮窗左右显示
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT);

        operateCenterConfig = new OperateCenterConfig(configBuilder);
        operateCenter.setConfig(operateCenterConfig);
        // init reports whether a 4399 session already exists. If one does, the user goes straight
        // to server verification; otherwise the 4399 login screen is shown and its result is
        // verified the same way. Either path with a missing user or failed login resets
        // initializing and offers a retry.
        operateCenter.init(activity, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean loggedIn, User userInfo) {
                LogUtils.d("onInitFinished 是否登录" + loggedIn);
                if (loggedIn) {
                    LogUtils.d("4399 onLoginFinished -> " + "\tuserInfo: " + (userInfo == null ? "" : userInfo.toString()));
                    if (userInfo != null) {
                        loginToServer(userInfo.getUid(), userInfo.getState());
                    } else {
                        initializing = false;
                        showTipDialog("提示", "登录失败:返回userInfo为空");
                    }
                } else {
                    operateCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
                        @Override
                        public void onLoginFinished(boolean success, int resultCode, User userInfo) {
                            LogUtils.d("4399 onLoginFinished ->" + "success: " + success + "\tresultCode: " + resultCode + "\tuserInfo: " + (userInfo == null ? "" : userInfo.toString()));
                            if (success && userInfo != null) {
                                loginToServer(userInfo.getUid(), userInfo.getState());
                            } else {
                                initializing = false;
                                showTipDialog("提示", "登录失败:" + resultCode);
                            }
                        }
                    });
                }

            }
            //4399SDK切换账号
            @Override
            public void onSwitchUserAccountFinished(boolean success, User user) {

                // An account switch repeats the server verification for the new uid but reports
                // through changeAccount and leaves initializing and loginFinished untouched; a
                // null user only shows a tip dialog whose confirm reruns initSdk.
                if (user != null) {
                    channelUserId = user.getUid();
                    LogUtils.d("第三方UID: " + channelUserId);
                    commonUserId = (String) SPUtils.get(context, "common_user_id_key", "0");
                    LoginVerifyRequest request = new LoginVerifyRequest();
                    request.setChannelUserId(channelUserId);
                    request.setUserId(commonUserId);
                    request.setToken(user.getState());
                    request.request(context, new ResultCallback() {
                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            showTipDialog("提示", "融合服务器登录接口：" + message);
                        }
                        @Override
                        public void onSuccess(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                //获取新数据并缓存新数据
                                channelUserId = jsonObject.getString("user_id");
                                commonUserId = jsonObject.getString("uuid");
                                SPUtils.put(context, "common_user_id_key", commonUserId);
                                SPUtils.put(context, "channel_user_id_key", channelUserId);
                                JSONObject objectCallback = new JSONObject();
                                objectCallback.put("code", code);
                                objectCallback.put("message", "登录成功");
                                objectCallback.put("data", jsonObject);
                                //返回给游戏方
                                callback.changeAccount(objectCallback.toString());
                            } catch (Exception e) {
                                LogUtils.e(e);
                                showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                            }
                        }
                    });
                } else {
                    showTipDialog("提示", "切换账号失败，请重新登录!");
                }

            }

            @Override
            public void onUserAccountLogout(boolean success) {
                // Any 4399 logout ends the game: the activity held by the base class is finished
                // and the process killed, both from the UI thread.
                Channel4399Sdk.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Channel4399Sdk.this.activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }


        });
    }

    /**
     * Shows a one-button prompt on the base activity; its confirm dismisses the prompt and calls
     * initSdk again with the stored initBean and callback. That retry only proceeds when
     * initializing is false at that moment.
     */
    void showTipDialog(String title, String msg) {
        final AdPromptDialog adPromptDialog = new AdPromptDialog(activity, title, msg);
        adPromptDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPromptDialog.dismiss();
                //重新走初始化流程
                initSdk(activity, initBean, callback);
            }
        });
        adPromptDialog.show();
    }


    @Override
    public void submitRoleData(final Activity activity, final CommonRoleBean roleBean) {
        // The base handler always runs first; the role report is sent only when logged in, and
        // only its success passes the role's server id to 4399.
        super.submitRoleData(activity, roleBean);
        if (LoginStateHelper.isLoggedIn()) {
            RoleReportRequest roleReportRequest = new RoleReportRequest();
            roleReportRequest.setGameId(gameId);
            roleReportRequest.setChannelUserId(channelUserId);
            roleReportRequest.setUserId(commonUserId);
            roleReportRequest.send(activity, new ResultCallback() {
                @Override
                public void onFail(String code, String message) {
                    LogUtils.e("code = " + code + ",message = " + message);
                    ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String code, String message) {

                    ToastUtils.makeText(activity, "角色登录成功", Toast.LENGTH_SHORT).show();
                    operateCenter.setServer(roleBean.getServerId());

                }
            });

        }

    }

    @Override
    public void showAd(final Activity activity, String cpSceneId, int w, int h, int marginLeft, int marginTop) {
        if (LoginStateHelper.isLoggedIn()) {
            // Ads need a non-empty scene map and an ad manager, both built from the config reply;
            // without them the call stops with a toast.
            if (sceneMap == null || sceneMap.size() <= 0 || adManager == null) {
                ToastUtils.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
                return;
            }
            // currentScene is overwritten on every lookup, and an unknown id sets it to null.
            currentScene = sceneMap.get(cpSceneId);
            if (currentScene != null) {
                // The ad manager is reconfigured with the current user, size and callback before
                // each play, so values set for an earlier scene are replaced.
                adManager.setScene(currentScene);
                adManager.setIdentity(channelUserId);
                adManager.setUserId(commonUserId);
                adManager.setExpand(adExpand);
                adManager.setGameId(gameId);
                adManager.setCallback(callback);
                adManager.setWidth(w);
                adManager.setHeight(h);
                //广告播放前打点
                AdReportRequest adReportRequest = new AdReportRequest();
                adReportRequest.setChannelUserId(channelUserId);
                adReportRequest.setUserId(commonUserId);
                adReportRequest.setGameId(gameId);
                adReportRequest.setExpand(adExpand);
                adReportRequest.setScene(currentScene);

                adReportRequest.send(activity, new ResultCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);
                    }

                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("广告播放前打点成功");
                    }
                });

                // ad_type selects the format: "1" is reward video, "2" is interstitial and "4" is
                // banner; any other value, such as "3", only shows a not-open toast.
                if (currentScene.getType().equals("1")) {
                    //激励视频
                    String sceneId = currentScene.getSceneId();
                    LogUtils.d("播放视频广告 ID:" + sceneId);
                    adManager.loadRewardVideo(sceneId);

                } else if (currentScene.getType().equals("2")) {
                    //插屏
                    String sceneId = currentScene.getSceneId();
                    LogUtils.d("播放静态广告 ID:" + sceneId);
                    adManager.loadInterstitial(sceneId);
                } else if (currentScene.getType().equals("4")) {
                    //横幅
                    String sceneId = currentScene.getSceneId();
                    LogUtils.d("播放横幅广告 ID:" + sceneId);
                    adManager.loadBanner(sceneId);

                } else {
                    ToastUtils.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
                }

            } else {
                ToastUtils.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
            }

        }


    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onDestroy(Activity activity) {

    }
}
