/*
 * Holds the channel and activity for one init attempt and, when asked for configuration, sends a
 * ConfigRequest whose reply is parsed by ConfigResponseCallback.
 */
package com.veldeza.game.common.channels.m4399.operate;

import android.app.Activity;

import com.veldeza.game.common.sdk.callback.StepCallback;
import com.veldeza.game.common.sdk.request.ConfigRequest;

class InitFlowCallback implements StepCallback {

    final Channel4399Sdk channel;
    final Activity activity;

    InitFlowCallback(Channel4399Sdk channel, Activity activity) {
        this.channel=channel;
        this.activity=activity;
    }

    @Override
    public void requestConfig() {
        ConfigRequest request=new ConfigRequest();
        request.request(channel.context, new ConfigResponseCallback(this));
    }
}
