/*
 * Declares the utility calls supplied through Yodo1BridgeUtils.utils(). Getters return a String or
 * boolean directly, while dialog, exit and verification calls reply through messages.
 */
package com.drateno.bridge.interfaces;

/**
 * What the game engine calls for utilities and dialogs; the methods taking a game object and a
 * method name answer through a message to them.
 */
public interface Yodo1UtilsInterface {

    String getDeviceId();

    String getTalkingDataDeviceId();

    String getConfigParameter(String key);

    void moreGame();

    /**
     * hasMoreGame and hasCommunity return booleans and pair with moreGame and openCommunity.
     */
    boolean hasMoreGame();

    void openCommunity();

    boolean hasCommunity();

    void openBBS();

    String getVersion();

    String getMetaValueForKey(String name);

    String getPublishChannelCode();

    String getSdkcode();

    void openReviewPage(String appStoreUrl);

    /**
     * Both arguments are strings.
     */
    void openWebPage(String url, String maps);

    /**
     * Takes three button labels as well as the object and method that receive the reply.
     */
    void showAlert(String title, String message, String positiveButton, String negativeButton, String neutralButton, String objectName, String callbackMethod);

    void exit(String gameObject, String callbackName);

    String getCountryCode();

    /**
     * Sends its result by message instead of returning it.
     */
    void verifyActivationcode(String activationCode, String gameObject, String callbackName);

    String getSIM();

    void setLocalLanguage(String language);

    void showUserPrivateInfoUI(String gameObject, String callbackName, String region);

    String getTermsLink();

    String getPolicyLink();

    /**
     * Stores a string value by key; getNativeRuntime reads it back with the same key.
     */
    void saveToNativeRuntime(String key, String value);

    boolean IsChineseMainland(String country);

    String getNativeRuntime(String key);

    /**
     * Only the target object and method are passed; the answer arrives as a message.
     */
    void queryUserAgreementHasUpdate(String gameObject, String callbackName);
}
