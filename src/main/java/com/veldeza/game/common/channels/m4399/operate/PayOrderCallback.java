/*
 * Handles the server's reply to order creation. On success it reads the order id, product name and
 * amount and opens 4399 recharge with a RechargeResultCallback bound to that order. On failure it
 * shows a relogin dialog for code 2001 or a tip dialog otherwise.
 */
package com.veldeza.game.common.channels.m4399.operate;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.widget.ToastUtils;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.ui.ReloginDialog;

import org.json.JSONObject;

class PayOrderCallback implements ResultCallback {

    final Channel4399Sdk channel;
    final Activity activity;
    final CommonPayInfoBean payInfo;

    PayOrderCallback(Channel4399Sdk channel, Activity activity, CommonPayInfoBean payInfo) {
        this.channel=channel;
        this.activity=activity;
        this.payInfo=payInfo;
    }

    @Override
    public void onFail(String code, String message) {
        LogUtils.e("code = " + code + ",message = " + message);

        // TextUtils.equals accepts a null code, which then falls through to the else branch.
        if (TextUtils.equals("2001", code)) {
            new ReloginDialog(channel.activity, "提示", message, true).show();
        } else {
            channel.showTipDialog("登录失败", "融合服务器初始化接口：" + message);
        }
    }

    @Override
    public void onSuccess(String code, String message) {
        LogUtils.d("下单code = " + code + ",message = " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            String cpOrderId = jsonObject.getString("order_id");
            String productName = jsonObject.getString("product_name");
            // The amount is divided by 100 in integer arithmetic before recharge, so "600" becomes
            // 6 and "650" also becomes 6; a non-numeric value throws and lands in the catch below.
            int amount = Integer.parseInt(jsonObject.getString("amount")) / 100;
            LogUtils.d("充值金额 = " + amount);
            channel.operateCenter.recharge(activity, amount, cpOrderId, productName, new RechargeResultCallback(this,cpOrderId));

        } catch (Exception e) {
            LogUtils.e(e);
            ToastUtils.makeText(activity, "支付失败,数据解析异常！", Toast.LENGTH_SHORT).show();
        }


    }
}
