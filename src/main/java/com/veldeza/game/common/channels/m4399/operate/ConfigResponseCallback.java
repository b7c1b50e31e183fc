/*
 * Parses the server's init configuration into fields of the Channel4399Sdk reached through
 * InitFlowCallback, then hands an AdConfigReadyCallback to the channel's runWhenReady. On request
 * failure or a JSONException it clears the initializing flag and shows a tip dialog whose confirm
 * restarts initSdk. Ad setup happens only when ad_status is 1.
 */
package com.veldeza.game.common.channels.m4399.operate;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseCallback implements ResultCallback {

    final InitFlowCallback initCallback;

    ConfigResponseCallback(InitFlowCallback initCallback) {
        this.initCallback=initCallback;
    }

    @Override
    public void onFail(String code, String message) {
        initCallback.channel.initializing=false;
        LogUtils.e("code = " + code + ",message = " + message);
        initCallback.channel.showTipDialog("提示", "融合服务器初始化接口：" + message);
    }

    @Override
    public void onSuccess(String code, String message) {
        LogUtils.d("code = " + code + ",message = " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The three apply calls run before the required keys below are read, so they have
            // already taken effect when a later getJSONObject or getInt throws.
            initCallback.channel.applyGameConfig(jsonObject);
            initCallback.channel.applyPayConfig(jsonObject);
            initCallback.channel.applyLoginConfig(jsonObject);

            JSONObject packageCfg = jsonObject.getJSONObject("package_cfg");
            JSONObject payCallbackRule = jsonObject.getJSONObject("pay_callback_rule");

            JSONArray times = payCallbackRule.getJSONArray("times");
            // payCallbackTimes is rebuilt on every success, so a retried init does not append to
            // the earlier list; payTimesCount equals its size, for example times [5,10,30] gives
            // 3.
            initCallback.channel.payCallbackTimes=new ArrayList<>();
            initCallback.channel.payTimesCount=times.length();
            for (int i = 0; i < times.length(); i++) {
                initCallback.channel.payCallbackTimes.add(times.getInt(i));
            }
            //4399 appid
            initCallback.channel.appId=packageCfg.getString("app_id");
            initCallback.channel.isOnline=jsonObject.getInt("is_online");
            initCallback.channel.isServer=jsonObject.getInt("is_server");
            initCallback.channel.isRole=jsonObject.getInt("is_role");
            initCallback.channel.onlineTimeRule=jsonObject.getInt("online_time_rule");
            // real_name_option is read with optInt, so a missing key gives 0 instead of throwing
            // as the getInt calls above do.
            initCallback.channel.realNameOption=jsonObject.optInt("real_name_option");
            initCallback.channel.adStatus=jsonObject.getInt("ad_status");
            if (initCallback.channel.adStatus == 1) {//广告开放
                // expand is required only when ads are on, while ad_cfg and scene_cfg stay
                // optional; without them adManager or sceneMap are not assigned here, which showAd
                // checks before playing.
                initCallback.channel.adExpand=jsonObject.getInt("expand");
                if (jsonObject.has("ad_cfg")) {
                    JSONObject adCfg=jsonObject.getJSONObject("ad_cfg");
                    if (adCfg.has("app_id")) {
                        String appId=adCfg.getString("app_id");
                        initCallback.channel.adManager=new AdUnionChannel(initCallback.activity, appId);
                        initCallback.channel.adManager.initSdk();
                    }
                }

                if (jsonObject.has("scene_cfg")) {
                    JSONArray sceneCfg=jsonObject.getJSONArray("scene_cfg");
                    initCallback.channel.sceneMap=new HashMap<>();
                    for (int i = 0; i < sceneCfg.length(); i++) {
                        JSONObject scene=sceneCfg.getJSONObject(i);
                        String cpSceneId=scene.getString("cp_scene_id");
                        String sceneId=scene.getString("scene_id");
                        String adType=scene.getString("ad_type");
                        CommonSceneBean bean=new CommonSceneBean();
                        bean.setSceneId(sceneId);
                        bean.setType(adType);
                        bean.setCpSceneId(cpSceneId);
                        // Scenes are keyed by cp_scene_id, so a duplicate id keeps the last entry
                        // in the array.
                        initCallback.channel.sceneMap.put(cpSceneId, bean);
                    }
                }

            }


            initCallback.channel.runWhenReady(new AdConfigReadyCallback(this));

        } catch (JSONException e) {
            initCallback.channel.initializing=false;
            LogUtils.e(e);
            initCallback.channel.showTipDialog("提示", "数据解析异常，请联系技术人员!");
        }


    }
}
