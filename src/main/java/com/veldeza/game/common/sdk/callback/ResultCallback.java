/*
 * Exactly one of the two methods runs for each request, on the main looper.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * The answer of a request to the SDK server, on the UI thread.
 */
public interface ResultCallback {

    void onFail(String code, String message);

    /**
     * message is the reply's data as JSON text.
     */
    void onSuccess(String code, String message);
}
