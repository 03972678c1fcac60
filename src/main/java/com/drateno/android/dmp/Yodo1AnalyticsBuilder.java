/*
 * Loads the analytics plugins named in the "dmp_code" setting, forwards the application and
 * Activity lifecycle to them, and holds the privacy settings and the AppsFlyer customer user id.
 * getInstance creates the single instance on first use. onCreateApplication loads the plugins by
 * reflection and registers lifecycle callbacks, and initSDK runs it first and then forwards
 * onCreate for the calling activity. createdActivities makes sure each activity is forwarded
 * onCreate only once, whether it arrives through the callbacks or through initSDK. The privacy
 * object is created only when the first privacy setter is called.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按配置 "dmp_code"（逗号分隔的插件代码，例如 "TalkingData,Appsflyer,Swrve"）创建统计插件
 * com.drateno.plugin.dmp.<code 小写>.Yodo1AnalyticsFor<code>，把应用和 Activity 的生命周期转发给它们，
 * 并保存插件读取的隐私设置和 AppsFlyer 的 customer user id。
 */
public class Yodo1AnalyticsBuilder {
    private static final String TAG = "[Yodo1AnalyticsBuilder] ";

    private static final String CONFIG_KEY_DMP_CODE = "dmp_code";
    private static final String PACKAGE_NAME = "com.drateno.plugin.dmp.";
    private static final String CLASS_PREFIX = ".Yodo1AnalyticsFor";

    private static Yodo1AnalyticsBuilder instance;

    /**
     * Keyed by each plugin's own getAnalyzeCode. Two plugins that report the same code leave only
     * the later instance, kept at the first one's place in the order.
     */
    private final Map<String, AdapterAnalyzeBase> adapters = new LinkedHashMap<String, AdapterAnalyzeBase>();
    /** 已经转发过 onCreate 的 Activity */
    private final Map<Activity, Boolean> createdActivities = new WeakHashMap<Activity, Boolean>();
    private Application application;
    private Yodo1Privacy privacy;
    private String appsflyerCustomUserID;

    public static Yodo1AnalyticsBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsBuilder();
        }
        return instance;
    }

    private Yodo1AnalyticsBuilder() {
    }

    /**
     * 创建配置中的统计插件，调用它们的 onCreateApplication，并注册 Activity 生命周期的转发。
     * 每个 Application 只执行一次，同一个 Application 再次调用时直接返回。
     */
    public void onCreateApplication(Application application) {
        // Repeated calls with the same application return here. A different application clears the
        // plugins, loads them again and registers another set of callbacks.
        if (this.application == application || application == null) {
            return;
        }
        this.application = application;
        adapters.clear();
        // Cleared so that the newly loaded plugins get onCreate for activities the old ones had
        // already seen.
        createdActivities.clear();
        initAdapters();
        for (AdapterAnalyzeBase adapter : getAdapters()) {
            adapter.onCreateApplication(application);
        }
        // These callbacks never forward onRestart, onActivityResult or onNewIntent, and saving
        // instance state forwards nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Goes through onCreate so that an activity already forwarded by initSDK is not
                // forwarded twice.
                onCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (AdapterAnalyzeBase adapter : getAdapters()) {
                    adapter.onStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (AdapterAnalyzeBase adapter : getAdapters()) {
                    adapter.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (AdapterAnalyzeBase adapter : getAdapters()) {
                    adapter.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (AdapterAnalyzeBase adapter : getAdapters()) {
                    adapter.onStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed from the map so that an activity object that is created again would be
                // forwarded once more.
                createdActivities.remove(activity);
                for (AdapterAnalyzeBase adapter : getAdapters()) {
                    adapter.onDestroy(activity);
                }
            }
        });
    }

    /**
     * 游戏初始化统计时调用：应用部分还没有执行时先执行，再对这个 Activity 转发 onCreate（已转发过的不再重复）
     */
    public void initSDK(Activity activity) {
        // The early return in onCreateApplication means initSDK can be called from each activity
        // without loading the plugins again.
        onCreateApplication(activity.getApplication());
        onCreate(activity);
    }

    private void onCreate(Activity activity) {
        // Checked by object identity through the map's keys, with the map holding activities
        // weakly.
        if (createdActivities.containsKey(activity)) {
            return;
        }
        createdActivities.put(activity, Boolean.TRUE);
        for (AdapterAnalyzeBase adapter : getAdapters()) {
            adapter.onCreate(activity);
        }
    }

    private void initAdapters() {
        String codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_DMP_CODE);
        YLog.i(TAG + "dmp codes: " + codes);
        // A missing or empty setting leaves no plugins, so every analytics call then does nothing.
        if (TextUtils.isEmpty(codes)) {
            return;
        }
        // Codes are trimmed and blanks skipped, so "TalkingData, ,Swrve" loads two plugins.
        for (String code : codes.split(",")) {
            code = code.trim();
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            // For example, the code "Appsflyer" gives
            // com.drateno.plugin.dmp.appsflyer.Yodo1AnalyticsForAppsflyer.
            String className = PACKAGE_NAME + code.toLowerCase(Locale.ENGLISH) + CLASS_PREFIX + code;
            try {
                // The plugin needs a public no-argument constructor. Catching Throwable means a
                // missing class, a class of the wrong type or a constructor failure only logs the
                // error and skips that code.
                AdapterAnalyzeBase adapter = Class.forName(className).asSubclass(AdapterAnalyzeBase.class).newInstance();
                adapters.put(adapter.getAnalyzeCode(), adapter);
                YLog.d(TAG + "loaded " + className + ", sdk version: " + adapter.getSdkVersion() + ", adapter version: " + adapter.getAdapterVersion());
            } catch (Throwable e) {
                YLog.e(TAG + "can not load " + className + ": " + e);
            }
        }
    }

    /**
     * 已创建的统计插件（按配置顺序）
     */
    public Collection<AdapterAnalyzeBase> getAdapters() {
        // Gives a copy in configuration order, so callers can loop over it while the map is
        // cleared or refilled.
        return new ArrayList<AdapterAnalyzeBase>(adapters.values());
    }

    /**
     * onCreateApplication 收到的 Application；还没有初始化时为 null
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 游戏设置过的隐私选项；还没有设置过时为 null
     */
    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    public void setUserConsent(boolean userConsent) {
        privacy().setHasUserConsent(userConsent);
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        privacy().setAgeRestrictedUser(underAgeOfConsent);
    }

    public void setDoNotSell(boolean doNotSell) {
        privacy().setDoNotSell(doNotSell);
    }

    /**
     * Created on the first setter call, which is why getPrivacy stays null until one of them runs.
     */
    private Yodo1Privacy privacy() {
        if (privacy == null) {
            privacy = new Yodo1Privacy();
        }
        return privacy;
    }

    public String getAppsflyerCustomUserID() {
        return appsflyerCustomUserID;
    }

    public void setAppsflyerCustomUserID(String appsflyerCustomUserID) {
        this.appsflyerCustomUserID = appsflyerCustomUserID;
    }
}
