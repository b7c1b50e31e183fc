/*
 * Invoked by BaseChannelSdk.runWhenReady; channels start their ad setup here.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * Run on the UI thread once the config is in.
 */
public interface AdReadyCallback {

    void onReadyToInit();
}
