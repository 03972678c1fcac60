/*
 * A plain mutable record with no validation or derived values: every field starts at Java's
 * default (null, 0 or false) and changes only through its setter, which stores its argument as
 * given.
 */
package com.drateno.sdk.adapter.entity;

/**
 * One product order as handed to and answered by a channel pay adapter.
 */
public class ChannelPayInfo {
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The numeric price; the display text is kept separately in priceDisplay, and nothing here
     * keeps the two in step.
     */
    private double productPrice;
    private String priceDisplay;
    private String currency;
    private int coin;
    /**
     * Has a setter but no getter, so a discount stored here cannot be read back through this
     * class.
     */
    private double discount;
    /**
     * Holds SkuType.val(): 1 for Consumables, 0 for NonConsumables; any other int is stored
     * unchecked.
     */
    private int isRepeated;
    private String channelFid;
    private String extra;
    private String response;
    private long paytime;
    /**
     * Its accessors are getexpiresTime and setexpiresTime, with a lowercase e, so callers must use
     * those exact names.
     */
    private long expiresTime;
    private boolean autoRenewing;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    /**
     * Accepts any double, including negative values or NaN; no range is checked.
     */
    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * The price text as the channel shows it; set by the channel pay adapter.
     */
    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * The SkuType value: 1 = consumable.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    /**
     * Subscription expiry time; set by the channel pay adapter.
     */
    public long getexpiresTime() {
        return expiresTime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Whether a subscription renews itself; set by the channel pay adapter.
     */
    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }
}
