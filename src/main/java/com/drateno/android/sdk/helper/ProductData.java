/*
 * Serializable record of one product and the order data attached to it. Instances come from build,
 * which asks Yodo1ProductFactory for the id and throws ProductNotFindException when the factory
 * returns null. Callers then fill in order fields through setters. getJson exports the record
 * under its own key names. getPriceDisplay derives a display price from price and currency on
 * first use and caches it in the field.
 */
package com.drateno.android.sdk.helper;

import android.text.TextUtils;

import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.sdk.adapter.constants.SkuType;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductData implements Serializable {

    /**
     * Only CNY and EUR get their own symbol in getPriceDisplay; every other currency, these
     * included, is shown with "$".
     */
    public static final String CURRENCY_CNY = "CNY";
    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_EUR = "EUR";
    public static final String CURRENCY_JPY = "JPY";

    public static final String CURRENCY_HKD = "HKD";
    public static final String CURRENCY_AUD = "AUD";
    public static final String CURRENCY_CAD = "CAD";

    private String orderId;
    /**
     * The only final field, fixed by the constructor.
     */
    private final String productId;
    private String productName;
    private double productPrice;
    /**
     * Field initializers run in declaration order and productName is still null here, so
     * productDesc starts as null, not as the name.
     */
    private String productDesc = productName;
    /**
     * Defaults to the consumable SKU value and is exported by getJson under the key "ProductType".
     */
    private int isRepeated = SkuType.Consumables.val();
    private String currency = CURRENCY_CNY;
    private int coin = 0;
    private String priceDisplay = "";
    private String channelFid;
    private long paytime;
    private long expiresTime;
    private String extras;
    private double discount;
    private boolean autoRenewing = true;

    /**
     * Protected, so outside code obtains instances through build.
     */
    protected ProductData(String productId) {
        this.productId = productId;
    }


    public static ProductData build(String productId) throws ProductNotFindException {
        ProductData pdata = Yodo1ProductFactory.getInstance().getProductData(productId);
        if (pdata == null) {
            throw new ProductNotFindException(productId);
        }
        return pdata;
    }

    @Override
    public String toString() {
        return "ProductData{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", productDesc='" + productDesc + '\'' +
                ", isRepeated=" + isRepeated +
                ", currency='" + currency + '\'' +
                ", coin=" + coin +
                ", priceDisplay='" + priceDisplay + '\'' +
                ", channelFid='" + channelFid + '\'' +
                ", paytime=" + paytime +
                ", expiresTime=" + expiresTime +
                ", extras='" + extras + '\'' +
                ", discount=" + discount +
                ", autoRenewing=" + autoRenewing +
                '}';
    }

    /**
     * Returns null instead of throwing if any put fails. JSONObject.put rejects a NaN or infinite
     * double, such as productPrice or discount.
     */
    public JSONObject getJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productId", productId);
            // channelFid leaves under the key "marketId".
            json.put("marketId", channelFid);
            json.put("productName", productName);
            json.put("price", productPrice);
            json.put("description", productDesc);
            // This call fills the cached field when it is empty, so the second "priceDisplay" put
            // below overwrites this one with the same derived string.
            json.put("priceDisplay", getPriceDisplay());
            json.put("currency", currency);
            json.put("coin", coin);
            json.put("priceDisplay", priceDisplay);
            json.put("paytime", paytime);
            json.put("extras", extras);
            json.put("expiresTime", expiresTime);
            json.put("autoRenewing", autoRenewing);
            json.put("discount", discount);
            json.put("ProductType", isRepeated);
            return json;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public long getexpiresTime() {
        return expiresTime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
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


    public String getProductDesc() {
        return productDesc;
    }

    /**
     * A null or empty description is ignored and the previous value is kept.
     */
    public void setProductDesc(String productDesc) {
        if (!TextUtils.isEmpty(productDesc)) {
            this.productDesc = productDesc;
        }
    }

    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    /**
     * 商品支付币种，默认为“CNY”
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * A null or empty currency is ignored, so the CNY default survives.
     */
    public void setCurrency(String currency) {
        if (!TextUtils.isEmpty(currency)) {
            this.currency = currency;
        }
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * 商品本地货币显示价格，默认以productPrice和currency，根据规则拼接该字符串
     */
    public String getPriceDisplay() {
        // The derived string is stored in the field, so later price or currency changes do not
        // update it until the field is reset to empty. For example, EUR with price 6.0 gives
        // "€6.0", and JPY with 120.0 gives "$120.0".
        if (TextUtils.isEmpty(priceDisplay)) {
            if(CURRENCY_CNY.equals(currency)) {
                priceDisplay = "¥" + productPrice;
            }else if(CURRENCY_EUR.equals(currency)) {
                priceDisplay = "€" + productPrice;
            }else {
                priceDisplay = "$" + productPrice;
            }


        }
        return priceDisplay;
    }

    /**
     * Setting "" or null makes the next getPriceDisplay derive the string again.
     */
    protected void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getChannelFid() {
        return channelFid;
    }

    protected void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }


    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

}
