/*
 * Runs when the base SDK signals readiness to initialise. It picks a sensor orientation from the
 * current activity configuration and starts the 4399 operate center with the app id that
 * ConfigResponseCallback stored on the channel.
 */
package com.veldeza.game.common.channels.m4399.operate;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.AdReadyCallback;

class AdConfigReadyCallback implements AdReadyCallback {

    final ConfigResponseCallback responseCallback;

    AdConfigReadyCallback(ConfigResponseCallback responseCallback) {
        this.responseCallback=responseCallback;
    }

    @Override
    public void onReadyToInit() {
        // Portrait maps to sensor portrait and any other orientation to sensor landscape; the value
        // goes to setOrientation.
        int orientation=responseCallback.initCallback.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // isOnline comes from the server's is_online field; here it only chooses which mode is
        // logged, and both branches go on to the same initialisation.
        if (responseCallback.initCallback.channel.isOnline != 1) {//单机
            LogUtils.d("后台配置游戏类型开关为：单机模式");


        } else {//网游
            LogUtils.d("后台配置游戏类型开关为：网游模式");

        }
        responseCallback.initCallback.channel.initOperateCenter(responseCallback.initCallback.activity, responseCallback.initCallback.channel.appId, orientation);

    }
}
