/*
 * Lazily created singleton implementing ILifecycle. It forwards Application and Activity lifecycle
 * events to Yodo1Builder and to the account, pay and share helpers, in a fixed order per event. It
 * keeps one piece of state, a foreground flag set in onStart and cleared in onStop, alongside the
 * pause and resume calls to the impubic protect helper. initSDK records the game key and region,
 * starts online config and the OPS builder, then initializes Yodo1ImpubicProtect.
 * queryUserAgreementHasUpdate compares stored agreement versions with the server's and reports
 * whether the user must see them again.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.kit.cache.Yodo1Cache;
import com.drateno.sensor.Yodo1Sensor;

/**
 * Sdk核心助手类
 */
public class Yodo1CoreHelper implements ILifecycle {

    private static final String TAG = "[Yodo1CoreHelper] ";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static Yodo1CoreHelper instance;

    /**
     * Starts false and is true only between onStart and the next onStop.
     */
    private boolean isForeground = false;

    private Yodo1CoreHelper() {
    }

    public boolean isForeground() {
        return isForeground;
    }

    public static Yodo1CoreHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1CoreHelper();
        }
        return instance;
    }

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
        // Properties are loaded before the pay helper's attach step runs.
        Yodo1PropertiesUtils.getInstance().initProperties(application);
        Yodo1PayHelper.getInstance().attachBaseContextApplication(application, base);
    }

    public void onLowMemoryApplication(Application application) {

        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    public void onTrimMemoryApplication(Application application, int level) {

        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onCreateApplication(Application application) {

        // Initialization runs only in the process whose name equals the package name. Other
        // processes of the app skip all of it.
        String processName = SysUtils.getProcessName(application, android.os.Process.myPid());

        YLog.d("Yodo1CoreHelper, onCreateApplication start, the time is " + System.currentTimeMillis());

        if (application.getPackageName().equals(processName)) {

            long startT = System.currentTimeMillis();

            // The application is set and properties loaded before Yodo1Builder.create, and the
            // account, pay and share helpers are initialized only after the builder.
            Yodo1Builder.getInstance().setApplication(application);

            Yodo1PropertiesUtils.getInstance().initProperties(application);

            Yodo1Builder.getInstance().create(application);

            Yodo1AccountHelper.getInstance().onCreateApplication(application);

            Yodo1PayHelper.getInstance().onCreateApplication(application);

            Yodo1ShareHelper.getInstance().onCreateApplication(application);

            // The measured time stops after the share helper, so Yodo1Sensor.init is not included
            // in the logged duration.
            long spend = System.currentTimeMillis() - startT;

            Yodo1Sensor.init(application);
            YLog.d("Yodo1CoreHelper, onCreateApplication end, the time is " + spend);
        }

    }

    /**
     * The callback gets true when the agreement must be shown. That happens when the online switch
     * is on and either a stored version is empty or either stored version differs from the
     * server's. When true, the server's versions and links are saved, but only if a callback was
     * supplied. Example: stored term and privacy "1" and "1", server "2" and "1", so the callback
     * gets true and "2" is stored.
     */
    public void queryUserAgreementHasUpdate(final Activity activity, final Yodo1QueryUserAgreementCallback callback) {

        String appkey = Yodo1Builder.getInstance().getGameAppkey();
        Yodo1UIHelper.getInstance().getOnlineUserConsent(appkey, activity, new Yodo1UserContentCallback() {

            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String license_term_version, String license_info_privacy, String license_privacy_version) {

                String oldTERMSAGREEMENT = Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT);
                String oldPLOICYAGREEMENT = Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT);

                YLog.d("Yodo1Core queryOnlineUserConsent open_switch: " + open_switch);
                YLog.d("Yodo1Core queryOnlineUserConsent age: " + age);
                YLog.d("Yodo1Core queryOnlineUserConsent limitAge: " + limitAge);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_term: " + license_info_term);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_privacy: " + license_info_privacy);
                YLog.d("Yodo1Core queryOnlineUserConsent license_term_version: " + license_term_version);
                YLog.d("Yodo1Core queryOnlineUserConsent license_privacy_version: " + license_privacy_version);

                if (open_switch) {

                    // First run or incomplete storage: both empty-check results lead to showing
                    // and saving.
                    if (TextUtils.isEmpty(oldTERMSAGREEMENT) || TextUtils.isEmpty(oldPLOICYAGREEMENT)) {

                        if (callback != null) {
                            callback.onResult(true, limitAge, license_info_term, license_info_privacy);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, license_term_version);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK, license_info_term);

                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, license_privacy_version);
                            Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK, license_info_privacy);

                        }


                    } else {

                        // The stored values are non-empty here. A null server version makes equals
                        // false, so the agreement is shown again.
                        if (oldTERMSAGREEMENT.equals(license_term_version) && oldPLOICYAGREEMENT.equals(license_privacy_version)) {

                            if (callback != null) {
                                callback.onResult(false, limitAge, license_info_term, license_info_privacy);
                            }

                        } else {
                            if (callback != null) {
                                callback.onResult(true, limitAge, license_info_term, license_info_privacy);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, license_term_version);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK, license_info_term);

                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, license_privacy_version);
                                Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK, license_info_privacy);
                            }

                        }
                    }

                } else {

                    // With the switch off, the callback gets false and stored versions are left
                    // untouched.
                    if (callback != null) {
                        callback.onResult(false, limitAge, license_info_term, license_info_privacy);
                    }
                }

            }
        });
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public void initSDK(Activity activity, String gameID, String region) {
        // The key and region are stored in the builder first. The publish channel code is read
        // from the builder after online config init and handed to the OPS builder.
        YLog.d("Yodo1CoreHelper, initSDK call ...");

        Yodo1Builder.getInstance().setGameAppkey(gameID);
        Yodo1Builder.getInstance().setRegionCode(region);

        initOnlineConfig(activity, gameID);
        String publishChannelCode = Yodo1Builder.getInstance().getPublishChannelCode();
        Yodo1OPSBuilder.getInstance().create(activity, gameID, region, publishChannelCode);

        //防沉迷
        Yodo1ImpubicProtect.init(gameID);
    }

    //初始化云参数
    private void initOnlineConfig(Activity activity, String gameID) {
        // Class.forName throws when the advert class is not on the classpath. Only in that case is
        // online config fetched here; otherwise this method only initializes it.
        Yodo1OnlineConfig.getInstance().init(activity, gameID);
        try {
            Class.forName("com.drateno.advert.open.Yodo1Advert");

        } catch (Exception e) {
            YLog.d(TAG + "com.drateno.advert.open.Yodo1Advert was not found, get online config...");
            Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {

                @Override
                public void getDataFinish(int status, String message) {
                    // The fetch result is only logged and never checked.
                    YLog.d(TAG + "getOnlineConfig code: " + status);

                }
            });
        }
    }

    @Override
    public void onCreate(Activity activity) {

        YLog.d("Yodo1CoreHelper,  " + activity.getClass().getName() + "'s onCreate start, the time is " + System.currentTimeMillis());

        // The HTTP layer is initialized before the builder and helpers receive onCreate.
        Yodo1HttpManage.getInstance().initHttp(activity);

        Yodo1Builder.getInstance().onCreateActivity(activity);
        Yodo1AccountHelper.getInstance().onCreate(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);

        YLog.d("Yodo1CoreHelper,  " + activity.getClass().getName() + "'s onCreate end, the time is " + System.currentTimeMillis());
    }


    @Override
    public void onStart(Activity activity) {
        isForeground = true;
        // Pairs with pauseGame in onStop, so the protect helper is resumed and paused in step with
        // the foreground flag.
        Yodo1ImpubicProtectHelper.getInstance().resumeGame();
    }

    @Override
    public void onResume(Activity activity) {
        YLog.d("Yodo1CoreHelper,  " + activity.getClass().getName() + "'s onResume call ...");
        Yodo1Builder.getInstance().onResumeActivity(activity);
        Yodo1AccountHelper.getInstance().onResume(activity);
        Yodo1PayHelper.getInstance().onResume(activity);
        Yodo1ShareHelper.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YLog.d("Yodo1CoreHelper,  " + activity.getClass().getName() + "'s onPause call ...");
        Yodo1AccountHelper.getInstance().onPause(activity);
        Yodo1PayHelper.getInstance().onPause(activity);
        Yodo1ShareHelper.getInstance().onPause(activity);
    }


    @Override
    public void onStop(Activity activity) {
        isForeground = false;
        //防沉迷
        Yodo1ImpubicProtectHelper.getInstance().pauseGame();

    }

    @Override
    public void onDestroy(Activity activity) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onDestroy call ...");
        // Runs for every destroyed activity, tearing down the shared HTTP manager and online
        // config and clearing the cache each time.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().onDestroy();
        Yodo1Builder.getInstance().onDestroyActivity(activity);
        Yodo1AccountHelper.getInstance().onDestroy(activity);
        Yodo1PayHelper.getInstance().onDestroy(activity);
        Yodo1ShareHelper.getInstance().onDestroy(activity);
        Yodo1Cache.getmInstanche().clear();
    }


    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onActivityResult call ...");
        // Here the pay helper is called before the account helper; most other callbacks call the
        // account helper first.
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AccountHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onNewIntent call ...");
        Yodo1AccountHelper.getInstance().onNewIntent(activity, intent);
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        Yodo1ShareHelper.getInstance().onNewIntent(activity, intent);
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged and are not forwarded to any helper.
        YLog.d("Yodo1CoreHelper, " + activity.getClass().getName() + "'s onRequestPermissionsResult call ...");

    }

    public void onBackPressed(Activity activity) {
        // Back presses go only to the pay helper.
        Yodo1PayHelper.getInstance().onBackPressed(activity);
    }

    public void setPrivacy(Yodo1Privacy privacy) {

    }
}
