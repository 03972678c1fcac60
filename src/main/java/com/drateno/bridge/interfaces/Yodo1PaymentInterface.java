/*
 * Declares the purchase and product calls the engine makes; most results go back by message to the
 * given game object and callback method. purchase has five overloads, told apart by how many
 * parameters they have and of which types.
 */
package com.drateno.bridge.interfaces;

/**
 * What the game engine calls for products and purchases; results go to the game object and method
 * given.
 */
public interface Yodo1PaymentInterface {

    void purchase(String productId, String gameObjcetName, String callbackName);

    void purchase(String productId, double discount, String gameObjcetName, String callbackName);

    /**
     * Four strings, the first a pay-type JSON; only the count of arguments separates this from the
     * three-string overload.
     */
    void purchase(String payTypeJson, String productId, String gameObjcetName, String callbackName);

    void requestProductsData(String gameObjcetName, String callbackName);

    void requestProductsDataById(String productId, String gameObjcetName, String callbackName);

    void queryMissOrder(String gameObjcetName, String callbackName);

    /**
     * sendGoods and sendGoodsFail each accept either one order id or an array of them.
     */
    void sendGoods(String[] orderIds);

    void sendGoods(String orderId);

    void sendGoodsFail(String[] orderIds);

    void sendGoodsFail(String orderId);

    /**
     * Returns its answer directly as a String, unlike the query methods that reply through a
     * callback.
     */
    String getPayTypeList();

    /**
     * These two overloads add an int payType and an orderId to the plain and discounted forms.
     */
    void purchase(String productId, int payType, String orderId, String gameObjcetName, String callbackName);

    void purchase(String productId, double discount, int payType, String orderId, String gameObjcetName, String callbackName);

    void querySubscriptions(String gameObjcetName, String callbackName);

    void restorePurchases(String gameObjcetName, String callbackName);

    void verifyPurchases(String gameObjcetName, String callbackName);
}
