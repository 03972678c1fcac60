/*
 * Plain data holder for one recharge record used in statistics; each field has a getter and setter
 * that store and return the value with no checks or conversion.
 */
package com.drateno.android.dmp;

/**
 * 统计用的充值信息。payChannel：1 微信，2 支付宝，4 运营商，其他为渠道。
 */
public class Yodo1DMPPay {
    private String orderId;
    private String productName;
    /**
     * Stored as given, with no rounding, currency conversion or range check.
     */
    private double productPrice;
    private String currencyType;
    /**
     * A double like productPrice, so fractional amounts are kept as set.
     */
    private double coin;
    private int payChannel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
