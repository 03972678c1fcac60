/*
 * Process-wide holder for the application, the activity currently in front, channel and publish
 * codes, region code and game app key. create must run before the channel getters return anything
 * but null. The activity methods keep getActivity pointing at the most recently created or resumed
 * activity.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.kit.Yodo1SdkUtils;

public class Yodo1Builder {

    private Application mApplication;
    private Activity mActivity;
    private String channelCode;
    private String publishChannelCode;
    private String regionCode;

    private String game_appkey;

    private static Yodo1Builder instance = null;
    /**
     * Reset to false by every onDestroyActivity call, even when the destroyed activity is not the
     * stored one.
     */
    public boolean splashIsLaunch = false;

    private Yodo1Builder() {
    }

    public static Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    /**
     * Both codes are read from the application once, here. Later getters return these cached
     * values.
     */
    public void create(Application application) {
        mApplication = application;
        publishChannelCode = Yodo1SdkUtils.getPublishCode(application);
        channelCode = Yodo1SdkUtils.getChannelCode(application);
    }

    public void onCreateActivity(Activity activity) {
        mActivity = activity;
    }

    public void onResumeActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The stored activity is cleared only when it is the one destroyed, so destroying an older
     * activity keeps the one now in front.
     */
    public void onDestroyActivity(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
        splashIsLaunch = false;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getGameAppkey() {
        return game_appkey;
    }

    public void setGameAppkey(String appkey) {
        game_appkey = appkey;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Replacing the application does not re-read the channel and publish codes; only create does.
     */
    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPublishChannelCode() {
        return publishChannelCode;
    }

    /**
     * Null until setRegionCode is called, since create does not fill it.
     */
    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

}
