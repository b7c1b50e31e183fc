/*
 * Wraps CreateOrderRequest's static counter, so every instance gives the same answer.
 */
package com.veldeza.game.common.sdk.utils;

import com.veldeza.game.common.sdk.request.CreateOrderRequest;

public class PendingOrderHelper {

    /**
     * An order is pending while its create-order request waits for the server.
     */
    public boolean hasPendingOrder() {
        return CreateOrderRequest.isWaiting();
    }
}
