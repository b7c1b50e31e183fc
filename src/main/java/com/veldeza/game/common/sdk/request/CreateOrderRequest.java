/*
 * Sends the purchase to the order path and counts requests still waiting for an answer, through
 * the base class's started and finished hooks. PendingOrderHelper reads isWaiting. The tests
 * expect a second pay made while an order is pending to show an exit prompt instead of a new
 * order.
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

/**
 * Creates an order; the reply holds order_id, product_name and amount in fen.
 */
public class CreateOrderRequest extends BaseRequest {

    // Touched on the UI thread only.
    private static int waiting;

    public CreateOrderRequest() {
        super("order");
    }

    /**
     * True while a create-order request waits for the server's answer.
     */
    public static boolean isWaiting() {
        // Example: two requests before any reply make waiting 2; the first reply brings it to 1,
        // which is still true.
        return waiting > 0;
    }

    public void setPayInfo(CommonPayInfoBean payInfo) {
        put("cp_product_id", payInfo.getCpProductID());
        put("product_name", payInfo.getProductName());
        // Sent as a JSON number in fen.
        put("amount", payInfo.getAmount());
        put("callback_info", payInfo.getCallbackInfo());
    }

    @Override
    void started() {
        // Runs on the thread that calls request, before the worker starts.
        waiting++;
    }

    @Override
    void finished() {
        waiting--;
    }
}
