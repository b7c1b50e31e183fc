package com.veldeza.game.common.channels.m4399.operate;

import android.app.Activity;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in of the ad SDK, which can't be had here. It keeps what it is given, and each load
 * tells the game's callback which scene's ad was shown and of which kind.
 */
class AdUnionChannel {

    final Activity activity;
    final String appId;
    boolean initialized;
    CommonSceneBean scene;
    String identity;
    String gameId;
    String userId;
    int expand;
    CommonSDKApiCallBack callback;
    int width;
    int height;

    AdUnionChannel(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    void initSdk() {
        initialized = true;
    }

    void setScene(CommonSceneBean scene) {
        this.scene = scene;
    }

    void setIdentity(String identity) {
        this.identity = identity;
    }

    void setGameId(String gameId) {
        this.gameId = gameId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setExpand(int expand) {
        this.expand = expand;
    }

    void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void loadRewardVideo(String sceneId) {
        shown(sceneId, "reward_video");
    }

    void loadInterstitial(String sceneId) {
        shown(sceneId, "interstitial");
    }

    void loadBanner(String sceneId) {
        shown(sceneId, "banner");
    }

    private void shown(String sceneId, String kind) {
        try {
            JSONObject data = new JSONObject().put("cp_scene_id", scene.getCpSceneId()).put("scene_id", sceneId).put("ad_kind", kind);
            callback.adFinish(new JSONObject().put("code", "200").put("message", "广告已展示").put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
