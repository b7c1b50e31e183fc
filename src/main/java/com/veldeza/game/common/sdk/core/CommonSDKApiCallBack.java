/*
 * Implemented by the game; channels report init, account switch, payment and ad outcomes here.
 */
package com.veldeza.game.common.sdk.core;

/**
 * The game's side. Each method gets JSON text: {"code", "message", "data"}.
 */
public interface CommonSDKApiCallBack {

    void initFinish(String result);

    void changeAccount(String result);

    void payFinish(String result);

    void adFinish(String result);
}
