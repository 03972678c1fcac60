package com.drateno.bridge.interfaces;

/**
 * What the game engine calls for login, role submission, leaderboards, achievements and cloud
 * saves; results go to the game object and method given.
 */
public interface Yodo1UserAccountInterface {

    /**
     * The int-typed login and changeAccount add a type and an extra string; the overloads below
     * take only the callback pair.
     */
    void login(int loginType,String extra,String gameObjcetName,String callbackName);

    void changeAccount(int accountType,String extra,String gameObjcetName,String callbackName);

    void logout(String gameObjcetName,String callbackName);

    /**
     * Role data arrives as one JSON string.
     */
    void sumbitUser(String json);

    boolean isLogin();

    void login(String gameObjcetName, String callbackName);

    void changeAccount(String gameObjcetName, String callbackName);

    void leaderboardsOpen();

    /**
     * updateScore takes the score as a long, and no callback.
     */
    void updateScore(String scoreId, long score);

    void achievementsOpen();

    void achievementsUnlock(String str);

    void achievementsUnlock(String achievementStr, int step);

    void getAchievementSteps(String gameObjcetName, String callbackName);

    void saveToCloud(String key, String value);

    /**
     * The loaded value goes back as a message to gameObjcetName.callbackName.
     */
    void loadToCloud(String saveKey, String gameObjcetName, String callbackName);

    void showRecordVideo();

    boolean isCaptureSupported();
}
