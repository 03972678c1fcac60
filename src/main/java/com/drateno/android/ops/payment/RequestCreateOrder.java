/*
 * Builds the JSON body for an order-creation call. Callers fill the fields through the no-argument
 * constructor and the setters, then call toString. toString recomputes sign, puts every field
 * under "data" (with product fields nested in "productInfo"), and places sign next to "data" at
 * the root. The fields are the only shared state, and toString reads them at call time, so setters
 * must run before it and any later change shows up on the next call. The sign depends only on a
 * fixed literal prefix and orderId, so no other field changes it.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCreateOrder {
    private String orderId;
    private String itemId;
    /**
     * money is sent twice: as "order_money" at data level and as "price" inside productInfo.
     */
    private String money;
    private String uid;
    private String ucId;
    private String extra;
    private String appKey;
    private String regionCode;
    private String channelCode;
    private String publishChannelCode;
    private String deviceid;
    private String nickname;
    private String game_type;
    private String channel_version;
    private String game_extra;
    private String yid;
    private String gameVersion;
    private String gameName;
    private String sign;
    private String playerId;
    private String productDesc;
    private String gameBundleId;
    private String sdkType;
    private String sdkVersion;
    private String paymentChannelVersion;

    /**
     * Kept as a String and copied unchanged into productInfo.productCount.
     */
    private String productCount;
    /**渠道侧商品ID*/
    private String channelItemCode;

    private String productName;
    private String currency;
    /**
     * As an int this defaults to 0 when setProductType is never called, so "productType" is always
     * present, unlike unset String fields, which org.json omits.
     */
    private int productType;
    /**
     * Stored by reference and nested as-is under data.deviceInfo, so changes the caller makes to
     * the object before toString appear in the output.
     */
    private JSONObject deviceInfo;
    
    public RequestCreateOrder() {

    }
    
    /**
     * @deprecated use {@link #RequestCreateOrder()} instead.
     * */
    @Deprecated
    public RequestCreateOrder (String orderId,String itemId,String money,String uid,
            String appKey,String regionCode,String channelCode,String publishChannelCode,
            String deviceid,String nickname,String game_extra,String yid,String gameVersion) {
        // Thirteen fields are filled here; ucId, extra, game_type, channel_version, all product
        // fields and deviceInfo stay null until their setters run.
        this.orderId = orderId;
        this.itemId = itemId;
        this.money = money;
        this.uid = uid;
        this.appKey = appKey;
        this.regionCode = regionCode;
        this.channelCode = channelCode;
        this.publishChannelCode=publishChannelCode;
        this.deviceid = deviceid;
        this.nickname = nickname;
        this.game_extra = game_extra;
        this.yid = yid;
        this.gameVersion = gameVersion;
        // toString assigns sign again from the orderId it sees at that moment, so calling
        // setOrderId after this constructor still produces a matching sign.
        this.sign = getSignedString();
    }
    
    @Override
    public String toString(){
        // The sign is recomputed on every call so it always matches the current orderId; for
        // orderId "A1", the text handed to the encoder is "paymentA1".
        sign = getSignedString();
        JSONObject root = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONObject productObj = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so any String field left
            // unset is missing from the output rather than written as JSON null.
            dataObj.put("channel_code", channelCode);
            dataObj.put("pr_channel_code", publishChannelCode);
            dataObj.put("game_appkey", appKey);
            dataObj.put("region_code", regionCode);
            dataObj.put("orderid", orderId);
            dataObj.put("item_code", itemId);
            dataObj.put("uid", uid);
            dataObj.put("ucuid", ucId);
            dataObj.put("extra", extra);
            dataObj.put("order_money", money);
            dataObj.put("deviceid", deviceid);
            dataObj.put("nickname", nickname);
            dataObj.put("game_type", game_type);
            dataObj.put("channel_version", channel_version);
            dataObj.put("game_extra", game_extra);
            dataObj.put("yid", yid);
            dataObj.put("game_version", gameVersion);
            dataObj.put("gameName", gameName);
            dataObj.put("playerId", playerId);
            dataObj.put("gameBundleId",gameBundleId);
            dataObj.put("sdkType",sdkType);
            dataObj.put("sdkVersion",sdkVersion);
            dataObj.put("paymentChannelVersion", paymentChannelVersion);

            // itemId is written twice: as "item_code" at data level and as "productId" here.
            productObj.put("productId",itemId);
            productObj.put("productName",productName);
            productObj.put("currency",currency);
            productObj.put("productCount",productCount);
            productObj.put("productDescription",productDesc);
            productObj.put("productType",productType);
            productObj.put("price",money);

            // This sits inside productInfo rather than at data level, next to productId.
            productObj.put("channelItemCode", channelItemCode);
            dataObj.put("productInfo",productObj);

            // When deviceInfo is null, the "deviceInfo" key is left out entirely.
            dataObj.put("deviceInfo",deviceInfo);

            root.put("data", dataObj);
            root.put("sign", sign);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Appends orderId to the literal "payment" and returns MD5EncodeUtil.MD5Encode of the result;
     * a null orderId is appended by StringBuilder as the text "null".
     */
    private String getSignedString(){
        StringBuilder sb = new StringBuilder();
        sb.append("payment");
        sb.append(orderId);
        return MD5EncodeUtil.MD5Encode(sb.toString());
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * orderId is the only field inside the signed text, so changing it changes the sign produced
     * by the next toString.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setPublishChannelCode(String publishChannelCode) {
        this.publishChannelCode = publishChannelCode;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGame_extra(String game_extra) {
        this.game_extra = game_extra;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public void setProductType(int productType){
        this.productType = productType;
    }

    
    public void setUid(String uid){
        this.uid = uid;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    
    public String getGameBundleId(){
        return this.gameBundleId;
    }
    public void setGameBundleId(String bundleId){
        this.gameBundleId = bundleId;
    }

    public String getSdkType(){
        return this.sdkType;
    }
    public void setSdkType(String type){
        this.sdkType = type;
    }

    public String getSdkVersion(){
        return this.sdkVersion;
    }
    public void setSdkVersion(String sdkVersion){
        this.sdkVersion = sdkVersion;
    }

    public String getPaymentChannelVersion() {
        return this.paymentChannelVersion;
    }
    public void setPaymentChannelVersion(String paymentChannelVersion) {
        this.paymentChannelVersion = paymentChannelVersion;

    }

    public String getChannelItemCode() {
        return channelItemCode;
    }

    public void setChannelItemCode(String channelItemCode) {
        this.channelItemCode = channelItemCode;
    }

    /**
     * Returns the stored instance itself, so edits made through it change what toString sends.
     */
    public JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
