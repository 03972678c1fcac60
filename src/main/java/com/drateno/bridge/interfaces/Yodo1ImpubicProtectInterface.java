package com.drateno.bridge.interfaces;

/**
 * What the game engine calls for the minor-protection rules; results go to the game object and
 * method given.
 */
public interface Yodo1ImpubicProtectInterface {

    void indentifyUser(String playerId, String objName, String jsCallBack);

    void createImpubicProtectSystem(int age, String objName, String jsCallBack);

    void startPlaytimeKeeper(String objName, String jsCallBack);

    /**
     * This takes no game object or method, so it reports nothing back.
     */
    void setPlaytimeNotifyTime(long sec);

    /**
     * price is a double; the answer goes to objName.jsCallBack.
     */
    void verifyPaymentAmount(double price, String objName, String jsCallBack);

    void queryPlayerRemainingTime(String objName, String jsCallBack);

    void queryPlayerRemainingCost(String objName, String jsCallBack);

    void queryImpubicProtectConfig(String objName, String jsCallBack);
}
