/*
 * Immutable purchase that CreateOrderRequest copies field by field into its body. The tests expect
 * an amount of 650 to reach the 4399 recharge as 6, so whole yuan are taken and the remaining fen
 * are dropped.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * One purchase; amount is in fen.
 */
public class CommonPayInfoBean {

    private String cpProductID;
    private String productName;
    /**
     * An int in fen, so 600 means 6 yuan.
     */
    private int amount;
    private String callbackInfo;

    public CommonPayInfoBean(String cpProductID, String productName, int amount, String callbackInfo) {
        this.cpProductID = cpProductID;
        this.productName = productName;
        this.amount = amount;
        this.callbackInfo = callbackInfo;
    }

    public String getCpProductID() {
        return cpProductID;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }
}
