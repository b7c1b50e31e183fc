/*
 * Holds the state a channel keeps between the game's calls: the context and activity, the init
 * bean and the game's callback, the player's ids and the int config switches. initSdk must run
 * before any call that uses activity or callback. It stores them, sets BaseRequest's static server
 * address and game id, then hands control to the channel's StepCallback. submitRoleData and
 * loginFinished write process-wide statics (BaseRequest's role, LoginStateHelper), so they reach
 * every later request and every channel instance.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.veldeza.game.common.sdk.callback.AdReadyCallback;
import com.veldeza.game.common.sdk.callback.StepCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.request.BaseRequest;
import com.veldeza.game.common.sdk.utils.LoginStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every channel shares: the game's objects, the player's ids and the common config switches.
 */
public abstract class BaseChannelSdk {

    /**
     * Set only by onApplicationCreate, to the application rather than an activity.
     */
    public Context context;
    /**
     * Replaced by initSdk and onStart, so it is the latest activity the game passed; runWhenReady
     * throws NullPointerException if neither has run.
     */
    public Activity activity;
    public CommonInitBean initBean;
    public CommonSDKApiCallBack callback;

    /**
     * Null until applyGameConfig runs.
     */
    public String gameId;
    public String channelUserId;
    public String commonUserId;

    /**
     * Subclasses set these; the base class never reads them.
     */
    public int isOnline;
    public int isServer;
    public int isRole;
    public int onlineTimeRule;
    public int realNameOption;

    public void onApplicationCreate(Application application) {
        context = application;
    }

    /**
     * Keeps the game's objects, points the requests at the init bean's server and runs the
     * channel's first step.
     */
    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callback, StepCallback step) {
        this.activity = activity;
        this.initBean = initBean;
        this.callback = callback;
        // Must come before any request is built, because the BaseRequest constructor copies the
        // static game id at that moment.
        BaseRequest.configure(initBean.getServerUrl(), initBean.getGameId());
        // Runs on the caller's thread after the fields are set, so the step can read them.
        step.requestConfig();
    }

    public void onStart(Activity activity) {
        this.activity = activity;
    }

    public void submitRoleData(Activity activity, CommonRoleBean roleBean) {
        // The activity is ignored; only role and ad requests built after this call carry the role.
        BaseRequest.setRole(roleBean);
    }

    public void loginFinished() {
        LoginStateHelper.setLoggedIn(true);
    }

    /**
     * The game id the server answered for, sent by the role and ad reports.
     */
    public void applyGameConfig(JSONObject config) throws JSONException {
        // getString throws JSONException when game_id is absent, which leaves the old gameId in
        // place.
        gameId = config.getString("game_id");
    }

    /**
     * Pay and login read nothing from the config beyond what the channel parses itself.
     */
    public void applyPayConfig(JSONObject config) {
    }

    public void applyLoginConfig(JSONObject config) {
    }

    public void runWhenReady(final AdReadyCallback ready) {
        // runOnUiThread runs the callback at once when already on the UI thread, otherwise it
        // posts it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ready.onReadyToInit();
            }
        });
    }

    /**
     * Tells the game of a paid order.
     */
    public void notifyPayResult(String orderId, String productId, String callbackInfo) {
        try {
            JSONObject data = new JSONObject().put("order_id", orderId).put("cp_product_id", productId).put("callback_info", callbackInfo);
            // The code is the string "200", the same success code BaseRequest checks; data holds
            // order_id, cp_product_id and callback_info.
            callback.payFinish(new JSONObject().put("code", "200").put("message", "支付成功").put("data", data).toString());
        } catch (JSONException e) {
            // put with literal keys and string values cannot fail here, so the checked exception
            // is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
