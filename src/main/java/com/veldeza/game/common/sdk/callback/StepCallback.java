/*
 * Lets a channel start its config request once initSdk has stored its arguments.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * The channel's first init step, run by BaseChannelSdk.initSdk.
 */
public interface StepCallback {

    void requestConfig();
}
