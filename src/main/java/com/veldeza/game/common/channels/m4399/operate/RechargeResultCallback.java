/*
 * Receives the 4399 recharge result for one order. Only on success does it pass the server order
 * id, with the product id and callback info from the original pay request, to the channel's
 * notifyPayResult; failures are only logged.
 */
package com.veldeza.game.common.channels.m4399.operate;

import cn.kkk.tools.LogUtils;
import cn.m4399.operate.OperateCenter;

class RechargeResultCallback implements OperateCenter.OnRechargeFinishedListener {

    final PayOrderCallback payCallback;
    final String orderId;

    RechargeResultCallback(PayOrderCallback payCallback, String orderId) {
        this.payCallback=payCallback;
        this.orderId=orderId;
    }

    @Override
    public void onRechargeFinished(boolean success, int code, String msg) {
        LogUtils.d("充值结束: " + success + "，code: " + code + "，message:" + msg);
        if (success) {
            payCallback.channel.notifyPayResult(orderId, payCallback.payInfo.getCpProductID(), payCallback.payInfo.getCallbackInfo());
        }
    }
}
