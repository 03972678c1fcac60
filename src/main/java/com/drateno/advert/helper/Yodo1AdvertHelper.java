/*
 * Keeps one shared instance that picks which ad network shows each interstitial, rewarded video,
 * banner, native and splash ad. It tries networks in a play-list order and moves to the next one
 * when a network fails. init saves the main activity class and fetches online config. When the
 * config result is not empty, it builds the four play lists, keeping only networks that have an
 * adapter in Yodo1AdvertAdapterFactory, and then creates and preloads the adapters. Each show
 * method starts at the head of its list. The per-channel methods wrap the adapter callbacks, log
 * analytics events and reload after a close or a failure. After a counted show, showEnd updates
 * play counts and sortAdvert reorders that list in place so under-served networks come first. The
 * splash list is built separately, from persisted show counts, when the application is created.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AppsflyerUtils;
import com.drateno.advert.utils.YOnlineConfigUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.plugin.dmp.drateno.open.Yodo1Analytics;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Yodo1AdvertHelper {

    /**
     * One configured network entry for one ad type. Instances sit in the adverts_* lists, which
     * sortAdvert reads to rebuild the matching playlist_* list.
     */
    public class AdvertBean{
        /**
         * Network code used as the key into the adapter factory map and in the play lists.
         */
        public String advertCode;
        public int weight;
        /**
         * Share of the summed config ratios, for example ratio 3 of a total of 4 gives 0.75. An
         * empty ratio or "-1" gives -1, and sortAdvert then always places the entry among the
         * over-share networks.
         */
        public float percentage;
        /**
         * Cap on counted shows. -1 means no cap; once played reaches a non-negative cap,
         * sortAdvert leaves the code out of the play list.
         */
        public int maxPlayeTimes;
        /**
         * Counted shows in this process, incremented by showEnd and never reset, so a capped
         * network stays out for the rest of the process.
         */
        public int played = 0;
    }

    /**
     * Created lazily under the class lock in getInstance; the private constructor keeps it the
     * only instance.
     */
    private static Yodo1AdvertHelper instance;
    /**
     * Optional privacy settings handed to every adapter in onCreatAdverts; when null, setPrivacy
     * is not called on the adapters.
     */
    private Yodo1Privacy privacy;

    /**
     * Interstitial network codes in try order; element 0 is tried first and the rest are
     * failovers.
     */
    private ArrayList<String> playlist_intersital = new ArrayList<String>();
    /**
     * Beans in config order that back playlist_intersital; sortAdvert reads them to rebuild the
     * play list.
     */
    private ArrayList<AdvertBean> adverts_intersital = new ArrayList<AdvertBean>();
    /**
     * Total counted interstitial shows across all networks, the denominator for each network's
     * played share in sortAdvert.
     */
    private int playtimes_interstitial = 0;
    /**
     * Time in milliseconds of the last interstitial display. It starts at 0, so the first show
     * always passes the interval check.
     */
    private long showtimes_interstitial = 0;

    /**
     * The video, banner and native fields below follow the same pattern as the interstitial ones.
     */
    private ArrayList<String> playlist_video = new ArrayList<String>();
    private ArrayList<AdvertBean> adverts_video = new ArrayList<AdvertBean>();
    private int playtimes_video = 0;

    private ArrayList<String> playlist_banner = new ArrayList<String>();
    private ArrayList<AdvertBean> adverts_banner = new ArrayList<AdvertBean>();
    private int playtimes_banner = 0;

    private ArrayList<String> playlist_native = new ArrayList<String>();
    private ArrayList<AdvertBean> adverts_native = new ArrayList<AdvertBean>();
    private int playtimes_native = 0;
    private long showtimes_native = 0;

    /**
     * Splash codes built once by initSplashAds, under-served networks first.
     */
    private ArrayList<String> playlist_splash = new ArrayList<String>();
    /**
     * Persisted total of splash shows, read when the splash list is built. showSplashAd writes
     * this value plus one.
     */
    private int showAllTimes_splash = 0;

    /**
     * Set on the first run of loadAdvertPlayList, even when that run returns early, so the lists
     * are built at most once.
     */
    private boolean initPlayList = false;
    /**
     * Set before the async config fetch, so repeat calls return early even while the fetch is
     * pending or after it returned nothing.
     */
    private boolean isInit = false;





    private Yodo1AdvertHelper() {
    }

    /**
     * The lock makes concurrent first calls share one instance.
     */
    public static synchronized Yodo1AdvertHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertHelper();
        }
        return instance;
    }

    /**
     * Must be called before the online config result arrives for the adapters to receive it.
     */
    public void setPrivacy(Yodo1Privacy prcy){
        privacy = prcy;
    }

    /**
     * Builds only the splash play list. Splash codes with no adapter in the factory are dropped,
     * so adapters must already be registered by this point.
     */
    public void onCreateApplication(Context context) {
        initSplashAds(context);
    }

    /**
     * The steps run in order: guard, validate, mark as initialized, save the main class, init
     * config, then fetch config asynchronously. The callback must build the play lists before
     * onCreatAdverts, because that method decides which ad types to set up for each adapter by
     * checking list membership.
     */
    public void init(final Activity activity, final String appKey) {
        if (isInit){
            YLog.d("Drateno Ad core has been initialized");
            return;
        }

        if (activity==null || TextUtils.isEmpty(appKey)){
            YLog.e("Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }

        // A null activity or empty key returns before this line, so such a call can be retried
        // later.
        isInit = true;
        //1 save main activity
        String main_activity = activity.getClass().getName();
        // Saves the fully qualified class name of the activity passed to init under the key
        // DRATENO_MAIN_CLASS.
        Yodo1SharedPreferences.put(activity,"DRATENO_MAIN_CLASS", main_activity);

        //2 init online config
        Yodo1OnlineConfig.getInstance().init(activity, appKey);

        //3 get online config data
        Yodo1OnlineConfig.getInstance().getOnlineConfig(
            new Yodo1OnlineConfigListener() {
                @Override
                public void getDataFinish(int code, String result) {
                    // With an empty result nothing is built, so every show method later fails with
                    // ADVERT_ERROR_NO_ADLIST, except interstitial and native, which report a
                    // network error first when offline.
                    if (TextUtils.isEmpty(result)){
                        YLog.d("Yodo1AdvertHelper 在线参数没拿到");
                    }else{
                        loadAdvertPlayList(activity);
                        onCreatAdverts(activity, appKey);
                    }
                }
            }
        );

    }

    /**
     * Runs once per process. It sets up the adapters and then the four non-splash play lists.
     */
    private void loadAdvertPlayList(Context context){

        if (initPlayList){
            YLog.d("Drateno Ad list have been loaded");
            return;
        }

        // The flag is set before the config check below, so when that check returns early, no
        // adapters or lists are created and later calls do not retry.
        initPlayList = true;

        //1 判断是否开关控制
        if (YOnlineConfigUtils.isTrunOnAdForChina(context)){
            YLog.v("Drateno ads have been configured for simplified Chinese users only.");
            return;
        }

        //2 初始化广告平台
        YLog.d("Initialize the Drateno Ads list...");
        // initAdvertAdapters has to run before initAdvertList, because list building drops every
        // configured code that has no adapter in the factory. The play-time counters are reset
        // next, while the lists themselves are only appended to.
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(context);

        //3 初始化广告播放次数
        playtimes_interstitial = 0;
        playtimes_video = 0;
        playtimes_banner = 0;
        playtimes_native = 0;

        //4 初始化播放列表
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }



    /**
     * Requests permissions and shows the test window when config asks for them. It then
     * initializes analytics and error reporting, and calls onCreate on every adapter in the
     * factory, including adapters that appear in no play list.
     */
    private void onCreatAdverts(final Activity activity, String gameAppkey){

        //1 请求必要的权限
        if (YOnlineConfigUtils.isNeedRequestPermisson()) {
            YLog.v("Drateno Ad SDK will request the necessary permissions");
            Yodo1PermissonUtils.requestPermisson(activity);
        }

        //2 测试模式下显示测试页面
        if (YOnlineConfigUtils.isTestModule(activity)){
            // The test window opens only when test mode is on and the test device source is
            // exactly "PA".
            if (YOnlineConfigUtils.testDeviceSource(activity).equals("PA")){
                Yodo1TestHelper.showTestWindow(activity);
            }
        }

        // 仅在用户已同意且不是受年龄限制的用户时初始化统计
        boolean hasUserConsent = Yodo1Advert.getPrivacy().isHasUserConsent();
        // Both flags come from Yodo1Advert.getPrivacy(), not from the privacy field set through
        // setPrivacy.
        boolean ageRestrictedUser = Yodo1Advert.getPrivacy().isAgeRestrictedUser();
        if (!ageRestrictedUser && hasUserConsent){
            Yodo1Analytics.initSDK(activity,gameAppkey);
        }

        // Runs whatever the consent result, after the analytics decision.
        Yodo1ErrorUpdataHelper.getInstance().updata(activity,gameAppkey);

        //3 各广告类型的初始化统计
        Yodo1Analytics.onEvent("InterstitialAdInit","","");
        Yodo1Analytics.onEvent("VideoAdInit","","");
        Yodo1Analytics.onEvent("BannerAdInit","","");
        Yodo1Analytics.onEvent("NativeAdInit","","");

        //4 初始化广告平台
        for (Map.Entry<String, AdapterAdvertBase> advertAdapters:Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet() ) {

            // Null adapters in the map are skipped. A non-null adapter gets privacy, then
            // onCreate, then only the ad types whose play list contains its code.
            if (advertAdapters.getValue() != null) {

                if (privacy != null){
                    advertAdapters.getValue().setPrivacy(privacy,activity);
                }

                advertAdapters.getValue().onCreate(activity);

                //各广告平台的初始化统计
                Yodo1Analytics.onEvent("BannerAdInitChannel",advertAdapters.getKey(),"");
                Yodo1Analytics.onEvent("NativeAdInitChannel",advertAdapters.getKey(),"");
                Yodo1Analytics.onEvent("VideoAdInitChannel",advertAdapters.getKey(),"");
                Yodo1Analytics.onEvent("InterstitialAdInitChannel",advertAdapters.getKey(),"");

                //各广告类型初始化，并拉起广告
                if (playlist_intersital.contains(advertAdapters.getKey())){
                    // Interstitial, video and native are preloaded right after their init. Banner
                    // is only initialized, and showBannerAdByChannel later checks hasLoadBanner
                    // before showing.
                    advertAdapters.getValue().initInterstitialAd(activity);
                    reloadInterstitialAdvert(advertAdapters.getValue(),activity,advertAdapters.getKey());
                }
                if (playlist_video.contains(advertAdapters.getKey())){
                    advertAdapters.getValue().initVideoAd(activity);
                    reloadVideoAdvert(advertAdapters.getValue(),activity,advertAdapters.getKey());
                }
                if (playlist_native.contains(advertAdapters.getKey())){
                    advertAdapters.getValue().initNativeAd(activity);
                    reloadNativeAdvert(advertAdapters.getValue(),activity,advertAdapters.getKey());
                }
                if (playlist_banner.contains(advertAdapters.getKey())){
                    advertAdapters.getValue().initBannerAd(activity);
                }

            }
        }
    }

    /**
     * Returns false only for failures found before any network is tried: offline, empty list or
     * interval not elapsed. In those cases the callback is invoked directly, so it must not be
     * null. A true result only means an attempt started; the outcome arrives later through the
     * callback.
     */
    public boolean showInterstitialAd(final Activity activity,final InterstitialCallback callback) {

        YLog.d("Yodo1AdvertHelper, showInterstitialAd call ...");
        Yodo1Analytics.onEvent("InterstitialAdShow","","");
        // A true result is kept only when none of the three checks below fails.
        boolean result = true;

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            //1 判断网络
            YLog.v("Show interstitial ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("InterstitialAdShow","","fail");
            result = false;
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
        } else if (playlist_intersital.size() == 0) {
            //2 判断广告列表是否为空
            YLog.v("Show interstitial ad failed, ad list is empty");
            Yodo1Analytics.onEvent("InterstitialAdShow","","fail");
            result = false;
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
        } else {
            //3 判断广告播放间隔
            long interval = YOnlineConfigUtils.getIntervalAdvertInterstitial();
            // Example: an interval of 30000 with the last display at 100000 and a call at 120000
            // gives 20000 < 30000, so the call fails with ADVERT_ERROR_MISS_INTERVAL. The
            // timestamp is set on display (event 4), not on close.
            if (System.currentTimeMillis() - showtimes_interstitial < interval) {

                YLog.v("Show interstitial ad failed, ad interval not completed.");
                Yodo1Analytics.onEvent("InterstitialAdShow","","fail");
                result = false;
                callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);

            } else {
                //4 播放插屏
                String advertCode = playlist_intersital.get(0);
                // The head of the list is whatever sortAdvert last placed there, which is config
                // order until the first counted show.
                YLog.d("The interstitial ads list: " + playlist_intersital.toString() + ", first ad code: " + advertCode);
                // The same anonymous callback object is passed to every retry, so its index field
                // carries the current list position across networks.
                showInterstitialAdByChannel(activity, advertCode, new Yodo1AdCallback() {
                    // Position in playlist_intersital of the network being tried; it moves forward
                    // on each failure.
                    private int index = 0;
                    private boolean isFinish = false;

                    @Override
                    public void onEvent(int event, String advertCode) {
                        YLog.d("showInterstitialAd onEvent, event code: " + event + ", advert code: " + advertCode);
                        // Events not listed here are ignored at this level. Close (0) is the event
                        // that showInterstitialAdByChannel counts and reloads on.
                        switch (event) {
                            case 4: // 已经展示
                                YLog.d("Display [" + advertCode + "] interstitial ad successfully");
                                // This display time is what the interval check above measures
                                // against.
                                showtimes_interstitial = System.currentTimeMillis();
                                callback.onInterstitialShowSucceeded();
                                sendMsg(activity, "DisPlay", advertCode);
                                break;
                            case 2: // 点击广告
                                sendMsg(activity, "Click", advertCode);
                                callback.onInterstitialClicked();
                                break;
                            case 0: // 关闭广告
                                sendMsg(activity, "Close", advertCode);
                                callback.onInterstitialClosed();
                                Yodo1Analytics.onEvent("InterstitialAdShow","","close");
                                AppsflyerUtils.AF_Event(activity, "Ad_Monetized", advertCode, "close", "interstitial");
                                break;
                        }
                    }

                    @Override
                    public void onAdError(int erroCode, String erroMsg, String advertCode) {

                        // Failover example: with list [a,b,c], a fails at index 0 < 2 so b is
                        // tried, and b fails at 1 < 2 so c is tried. When c fails, 2 < 2 is false
                        // and the caller gets ADVERT_ERROR_LOADED_FAILED. The list is read live,
                        // so a reorder by sortAdvert between attempts changes which code comes
                        // next.
                        sendMsg(activity, "ShowFailed", advertCode);

                        //上一个广告平台失败后，播放列表的下一个广告
                        if (index < playlist_intersital.size() - 1) {
                            YLog.d("Show [" + advertCode + "] interstitial ad failed, error code:" + erroCode + ", error message: " + erroMsg + ", will try to play [" + playlist_intersital.get(++index) + "] interstitial ad.");
                            showInterstitialAdByChannel(activity, playlist_intersital.get(index), this);
                        } else {
                            YLog.d("Show all interstitial ads failed...");
                            Yodo1Analytics.onEvent("InterstitialAdShow","","fail");
                            if (callback != null)
                                callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * Unlike the video and native versions, this calls the adapter on the caller's thread rather
     * than posting to the UI thread.
     */
    private void showInterstitialAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {

        YLog.d("Yodo1AdvertHelper, showInterstitialAdByChannel call ... advertCode:" + advertCode);

        // A code with no adapter reports error 11 synchronously, which makes the outer callback
        // move straight to the next network.
        final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (adapter == null) {
            YLog.v("Try to show [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
        } else {
            try {
                Yodo1Analytics.onEvent("InterstitialAdShowChannel",advertCode,"");
                // Events are forwarded to the caller first. After that, close triggers play
                // counting and a reload, and every failure triggers a reload so the network is
                // ready for the next call.
                adapter.showIntersititalAdvert(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int event, String advertCode) {
                        YLog.d("showInterstitialAdByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
                        callback.onEvent(event, advertCode);
                        if (event == 0) {
                            YLog.d("Show [" + advertCode + "] interstitial ad successfully, will preloading it again");
                            Yodo1Analytics.onEvent("InterstitialAdShowResultChannel",advertCode,"close");
                            // Interstitial shows are counted on close, so a display that never
                            // closes is not counted.
                            showEnd(AdvertType.Interstitial, advertCode);
                            reloadInterstitialAdvert(adapter, activity, advertCode);
                        } else if (event == 2) {
                            Yodo1Analytics.onEvent("InterstitialAdShowResultChannel",advertCode,"click");
                        }
                    }

                    @Override
                    public void onAdError(int adErroCode, String adErroMsg, String advertCode) {
                        YLog.d("showInterstitialAdByChannel onAdError, [" + advertCode + "] interstitial ad failed, ErrorCode: " + adErroCode + ", ErrorMessage: " + adErroMsg);
                        callback.onAdError(adErroCode, adErroMsg, advertCode);
                        Yodo1Analytics.onEvent("InterstitialAdShowResultChannel",advertCode,"fail");
                        reloadInterstitialAdvert(adapter, activity, advertCode);
                    }
                });
            } catch (Exception e) {
                // Catches only exceptions thrown synchronously by showIntersititalAdvert, and
                // turns them into error 11 so failover continues.
                callback.onAdError(11, "try catch", advertCode);
            }
        }
    }

    /**
     * Returns early when offline. Otherwise, on the UI thread, it requests a load only if the
     * adapter has none, so repeated calls do not stack requests.
     */
    public void reloadInterstitialAdvert(final AdapterAdvertBase adapterBase, final Activity activity, final String advertCode) {

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("Load interstitial ad failed, the network is unavailable.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!adapterBase.interstitialAdvertIsLoaded(activity)) {
                    YLog.d("loading [" + advertCode + "] interstitial ad");
                    Yodo1Analytics.onEvent("InterstitialAdReloadChannel",advertCode,"");
                    adapterBase.reloadInterstitialAdvert(activity, new Yodo1ReloadCallback() {
                        @Override
                        public void onReloadSuccess(String advertCode) {
                            Yodo1Analytics.onEvent("InterstitialAdReloadResultChannel",advertCode,"success");
                            YLog.d("Load [" + advertCode + "] interstitial ad successfully");
                        }

                        @Override
                        public void onReloadFailed(int erroCode, int adErrorCode, String adErrorMsg, String advertCode) {
                            YLog.d("Load [" + advertCode + "] interstitial ad failed, ErrorCode: " + adErrorCode + ", ErrorMessage: " + adErrorMsg);
                            Yodo1Analytics.onEvent("InterstitialAdReloadResultChannel",advertCode,"fail");
                            // Both the reload error code and the network's own code and message go
                            // to error reporting, tagged as Interstitial.
                            Yodo1ErrorUpdataHelper.getInstance().ErrorCollection(activity,advertCode,erroCode,adErrorCode,adErrorMsg,AdvertType.Interstitial);
                        }
                    });
                } else {
                    YLog.d("[" + advertCode + "] interstitial ad has been loaded, don't need to reload it again.");
                }
            }
        });
    }

    /**
     * Checks every network in the list without stopping at the first loaded one. Each network that
     * is not loaded gets a reload as a side effect. Returns true if any network reported a loaded
     * ad.
     */
    public boolean interstitialAdIsLoaded(Activity activity){

        boolean isLoad = false;

        // Codes with no adapter are logged and skipped; they neither count as loaded nor trigger a
        // reload.
        for (int i = 0;i < playlist_intersital.size();i++){

            String advertCode = playlist_intersital.get(i);

            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null){
                YLog.d("Try to load [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            }else{
                if (adapter.interstitialAdvertIsLoaded(activity)){
                    YLog.d("[" + advertCode + "] interstitial ad has been loaded");
                    isLoad = true;
                }else{
                    YLog.d("[" + advertCode + "] interstitial ad preloading failed, will reload it again.");
                    reloadInterstitialAdvert(adapter, activity,advertCode);
                }
            }
        }

        if (playlist_intersital.size() == 0) {
            YLog.v("No cached interstitial ads, ad list is empty.");
        }

        return isLoad;

    }

    /**
     * Unlike interstitial and native, this has no network or interval check here; only an empty
     * list fails synchronously.
     */
    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {

        Yodo1Analytics.onEvent("VideoAdShow","","");
        YLog.d("Yodo1AdvertHelper, showVideoAd call ...");
        boolean result = true;

        if (playlist_video.size() == 0) {
            YLog.v("Show rewarded video ad failed, ads list is empty.");
            Yodo1Analytics.onEvent("VideoAdShow","","fail");
            result = false;
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
        } else {
            // The result is always true past this point; failures found later reach the caller
            // only through onVideoShowFailed.
            String advertCode = playlist_video.get(0);
            YLog.d("The rewarded video ads list: " + playlist_video.toString() + ", first ad code: " + advertCode);
            showVideoAdByChannel(activity, advertCode, new Yodo1AdCallback() {
                // Position in playlist_video of the network being tried; the same callback
                // instance is reused for failover, so this value persists.
                private int index = 0;
                // Set by event 5 (playback completed) and read when the close is handled, to
                // decide between the finished and skipped paths.
                private boolean isFinish = false;
                @Override
                public void onEvent(int event, final String advertCode) {
                    YLog.d("showVideoAd onEvent, event code: " + event + ", ad code: " + advertCode);
                    switch (event) {
                        case 4: // 已经展示
                            YLog.d("Display [" + advertCode + "] rewarded video ad successfully");
                            sendMsg(activity, "DisPlay", advertCode);
                            callback.onVideoShow();
                            break;
                        case 2: // 点击广告
                            sendMsg(activity, "Click", advertCode);
                            callback.onVideoClicked();
                            break;
                        case 5: // 视频播完
                            isFinish = true;
                            break;
                        case 0: // 关闭广告
                            // The close is handled after 500 ms, and isFinish is read only then. A
                            // completion event 5 that arrives within 500 ms after the close is
                            // therefore still treated as finished. The no-argument Handler binds
                            // to the calling thread's Looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinish) {
                                        YLog.d("Show [" + advertCode + "] rewarded video ad completely");
                                        // true is passed only when completion was seen before the
                                        // delayed check ran.
                                        callback.onVideoClosed(true);
                                        sendMsg(activity, "Finish", advertCode);
                                        Yodo1Analytics.onEvent("VideoAdShow","","finish");
                                        AppsflyerUtils.AF_Event(activity, "Ad_Monetized", advertCode, "finish", "video");
                                    } else {
                                        YLog.d("Show [" + advertCode + "] rewarded video ad incompletely, the ad is skiped");
                                        callback.onVideoClosed(false);
                                        sendMsg(activity, "Close", advertCode);
                                        Yodo1Analytics.onEvent("VideoAdShow","","close");
                                        AppsflyerUtils.AF_Event(activity, "Ad_Monetized", advertCode, "close", "video");
                                    }
                                }
                            }, 500);
                            break;
                    }
                }

                @Override
                public void onAdError(int erroCode, String erroMsg, String advertCode) {

                    sendMsg(activity, "ShowFailed", advertCode);
                    //上一个广告平台失败后，播放列表的下一个广告
                    if (index < playlist_video.size() - 1) {
                        // Same failover walk as interstitial: the next code is taken at ++index
                        // until the last entry has failed.
                        YLog.d("Show [" + advertCode + "] rewarded video ad failed, will try to play [" + playlist_video.get(++index) + "] rewarded video ad.");
                        showVideoAdByChannel(activity, playlist_video.get(index), this);
                    } else {
                        YLog.d("Show all rewarded video ads failed...");
                        Yodo1Analytics.onEvent("VideoAdShow","","fail");
                        if (callback != null)
                            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * Posts the adapter call to the UI thread. A missing adapter fails synchronously with error
     * 11, so the outer callback moves on at once.
     */
    private void showVideoAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {

        YLog.d("Yodo1AdvertHelper, showVideoAdByChannel call ...");

        final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (adapter == null) {
            YLog.d("Try to show [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Analytics.onEvent("VideoAdShowChannel",advertCode,"");
                    adapter.showVideoAdvert(activity, new Yodo1AdCallback() {
                        @Override
                        public void onEvent(int event, String advertCode) {
                            YLog.d("showVideoAdByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
                            callback.onEvent(event, advertCode);
                            // Video shows are counted on completion (5), not on close, so skipped
                            // videos do not raise playtimes_video or the network's played count.
                            if (event == 5) {
                                Yodo1Analytics.onEvent("VideoAdShowResultChannel",advertCode,"finish");
                                showEnd(AdvertType.Video, advertCode);
                            } else if (event == 0) {
                                Yodo1Analytics.onEvent("VideoAdShowResultChannel",advertCode,"close");
                                YLog.d("[" + advertCode + "] rewarded video ad has been shown, will preloading it again.");
                                // The reload happens on close whether or not the video completed.
                                reloadVideoAdvert(adapter, activity, advertCode);
                            } else if (event == 2) {
                                Yodo1Analytics.onEvent("VideoAdShowResultChannel",advertCode,"click");
                            }
                        }

                        @Override
                        public void onAdError(int adErroCode, String adErroMsg, String advertCode) {
                            YLog.d("Show [" + advertCode + "] rewarded video ad failed, ErrorCode: " + adErroCode + ", ErrorMessage: " + adErroMsg);
                            callback.onAdError(adErroCode, adErroMsg, advertCode);
                            Yodo1Analytics.onEvent("VideoAdShowResultChannel",advertCode,"fail");
                            reloadVideoAdvert(adapter, activity, advertCode);
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing when offline. It also does nothing when Yodo1Advert.loadAdForTypeMobile is
     * false and the connected type is not 1.
     */
    public void reloadVideoAdvert(final AdapterAdvertBase adapterBase, final Activity activity, final String advertCode) {

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("Load rewarded video ad failed, the network is unavailable.");
        } else {
            if (!Yodo1Advert.loadAdForTypeMobile && Yodo1NetWorkUtils.getConnectedType(activity) != 1){
                YLog.v("Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with interstitial, the load request is sent only when the adapter
                        // reports nothing loaded.
                        if (!adapterBase.videoAdvertIsLoaded(activity)) {
                            Yodo1Analytics.onEvent("VideoAdReloadChannel",advertCode,"");
                            adapterBase.reloadVideoAdvert(activity, new Yodo1ReloadCallback() {
                                @Override
                                public void onReloadSuccess(String advertCode) {
                                    YLog.d("Load [" + advertCode + "] rewarded video ad successfully");
                                    Yodo1Analytics.onEvent("VideoAdReloadResultChannel",advertCode,"success");
                                }

                                @Override
                                public void onReloadFailed(int erroCode, int adErrorCode, String adErrorMsg, String advertCode) {
                                    YLog.d("Load [" + advertCode + "] rewarded video ad failed, ErrorCode: " + adErrorCode + ", ErrorMessage: " + adErrorMsg);
                                    Yodo1Analytics.onEvent("VideoAdReloadResultChannel",advertCode,"fail");
                                    Yodo1ErrorUpdataHelper.getInstance().ErrorCollection(activity,advertCode,erroCode,adErrorCode,adErrorMsg,AdvertType.Video);
                                }
                            });
                        } else {
                            YLog.d("[" + advertCode + "] rewarded video ad has been loaded, don't need to reload it again.");
                        }
                    }
                });
            }
        }
    }

    /**
     * 视频广告是否加载完成
     *
     * @return true、false
     */
    public boolean videoAdIsLoaded(Activity activity) {
        // Returns false when offline, without touching any adapter. Otherwise it behaves like
        // interstitialAdIsLoaded: it checks every network, reloads those not loaded, and returns
        // true if any network is loaded.
        YLog.d("Yodo1AdvertHelper, videoAdIsLoaded call ...");
        boolean isLoad = false;
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("No cached rewarded video ads, the network is unavailable.");
        } else if (playlist_video.size() == 0) {
            YLog.v("No cached rewarded video ads, ad list is empty.");
        } else {

            for (int i = 0;i < playlist_video.size();i++){

                String advertCode = playlist_video.get(i);

                YLog.d("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);

                AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
                if (adapter == null){
                    YLog.d("Try to load [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
                }else{
                    if (adapter.videoAdvertIsLoaded(activity)){
                        YLog.d("[" + advertCode + "] rewarded video ad has been loaded");
                        isLoad = true;
                    }else{
                        YLog.d("[" + advertCode + "] rewarded video ad preloading failed, will reload it again.");
                        reloadVideoAdvert(adapter, activity,advertCode);
                    }
                }
            }
        }
        return isLoad;
    }

    private void preloadVideoAd(Activity activity, String advertCode) {
        YLog.d("Yodo1AdvertHelper, preloadVideoAd call ...");
        if (TextUtils.isEmpty(advertCode)) {
            YLog.v("Preload rewarded video ad failed, the ad code cannot be empty.");
        } else {
            if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
                YLog.v("Preload rewarded video ad failed, the network is unavailable.");
            } else {
                AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
                if (adapter!=null){
                    reloadVideoAdvert(adapter,activity,advertCode);
                }else{
                    YLog.d("Try to preload [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
                }
            }
        }
    }

    private void preloadInterstitialAd(Activity activity, String advertCode){
        YLog.d("Yodo1AdvertHelper, preloadInterstitialAd call ...");
        if (TextUtils.isEmpty(advertCode)) {
            YLog.v("Preload interstitial ad failed, the ad code cannot be empty.");
        } else {
            if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
                YLog.v("Preload interstitial ad failed, the network is unavailable.");
            } else {
                AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
                if (adapter!=null){
                    reloadInterstitialAdvert(adapter,activity,advertCode);
                }else{
                    YLog.d("Try to preload [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
                }
            }
        }
    }


    /**
     * Posts one UI-thread runnable per banner network with an adapter, so every network in the
     * list gets the same alignment, not just the one showing.
     */
    public void SetBannerAlign(final Activity activity, final int align){
        YLog.d("Yodo1AdvertHelper, SetBannerAlign call ...");
        for (int i = 0; i < playlist_banner.size(); i++) {
            String advertCode = playlist_banner.get(i);
            final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null) {
                YLog.d("Try to set [" + advertCode + "] banner ad align failed, the network adapter is not exist.");
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setBannerAlign(activity,align);
                    }
                });
            }
        }
    }

    /**
     * Starts a banner rotation. HideBanner runs first so that banners from an earlier call are not
     * left on screen. isDismissBanner is cleared to allow rotation again, and it is checked each
     * time a cycle ends, as is the rotation number, so a timer of an earlier call ends its rotation.
     */
    public void ShowBanner(final Activity activity, final BannerCallback callback) {
        // The order below matters: hiding comes before the flag reset and the rotation bump, so
        // banners left by an earlier call are gone before a new rotation starts.
        YLog.d("Yodo1AdvertHelper, showBannerAd call ...");

        HideBanner(activity);

        Yodo1Analytics.onEvent("BannerAdShow","","");

        isDismissBanner = false;
        // The new rotation number is captured here. Timers from earlier calls carry their own
        // older number and stop at the check in case 4.
        final int rotation = ++bannerRotation;

        // Returns after the earlier banners are hidden, so an empty list leaves nothing on screen.
        if (playlist_banner.size() == 0) {
            YLog.v("Show banner ad failed, ad list is empty.");
            Yodo1Analytics.onEvent("BannerAdShow","","fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }

        // The switching cycle is used as the postDelayed delay in milliseconds between rotations.
        final long interval = YOnlineConfigUtils.getSwitchingCycle();
        String advertCode = playlist_banner.get(0);

        YLog.d("The banner ads list: " + playlist_banner.toString() + ", first ad code: " + advertCode);

        // In this chain, event 6 means displayed and event 4 means the cycle timer fired.
        // showBannerAdByChannel remaps the adapter's display event 4 to 6 and emits its own 4 when
        // the timer runs.
        showBannerAdByChannel(activity, advertCode, interval,new Yodo1AdCallback() {
            // Position in playlist_banner of the banner currently shown or tried. It is shared by
            // rotation and failover because the same callback instance is reused.
            private int index = 0;
            // Display time, used only for the timing logs in case 4.
            private long time = 0;
            // Becomes true once a cycle has ended normally. When every later network fails, this
            // flag makes the error path restart from the head instead of reporting failure.
            private boolean disPlaySuccessful = false;

            @Override
            public void onEvent(int event, String advertCode) {
                YLog.d("ShowBanne onEvent, event code: " + event + ", ad code: " + advertCode);
                switch (event) {
                    case 6: // 已经展示
                        YLog.d("Show [" + advertCode + "] banner ad successfully");
                        Yodo1Analytics.onEvent("BannerAdShow","","success");
                        sendMsg(activity, "DisPlay", advertCode);
                        time = System.currentTimeMillis();
                        YLog.d("Yodo1AdvertHelper，Time1 == " + time + "   " + advertCode );
                        callback.onBannerShow();
                        break;
                    case 2: // 点击广告
                        sendMsg(activity, "Click", advertCode);
                        callback.onBannerClicked();
                        break;
                    case 0: // 关闭广告
                        sendMsg(activity, "Close", advertCode);
                        callback.onBannerClosed();
                        // A close hides every banner network, not only the one that sent the
                        // event.
                        HideBanner(activity);
                        break;
                    case 4: //切换周期已到，轮换下一个Banner
                        // Stops when a Hide/Remove "1" call set the dismiss flag, or when a newer
                        // ShowBanner has started, which makes this callback's rotation stale.
                        if (isDismissBanner || rotation != bannerRotation) {
                            YLog.d("Yodo1AdvertHelper, Banner广告隐藏或者关闭 "+" 中止循环");
                            break;
                        }
                        // With one network there is nothing to rotate to, so the current banner
                        // stays up and no further timer is posted.
                        if (playlist_banner.size() == 1) {
                            YLog.d("Yodo1AdvertHelper, Banner列表唯一 "+" 中止循环");
                            break;
                        }
                        disPlaySuccessful = true;
                        final String adverttemp = advertCode;
                        YLog.d("Yodo1AdvertHelper，Time2 == " + System.currentTimeMillis() + "   " + adverttemp );
                        YLog.d("Yodo1AdvertHelper，Time3 == " + (System.currentTimeMillis() - time) + "   " + adverttemp );
                        YLog.d("Yodo1AdvertHelper，Banner正常播放 " + " advertCode == " + adverttemp);
                        final String nextPlayAdvertCode;
                        // Wrap-around example: with list [a,b,c] and index 2, the next code is a
                        // and index resets to 0. With index 0, the next code is b and index
                        // becomes 1.
                        if (index < playlist_banner.size() - 1) {
                            nextPlayAdvertCode = playlist_banner.get(++index);
                            YLog.d("[" + advertCode + "] banner ad has been shown, will try to play [" + nextPlayAdvertCode + "] banner ad.");
                        } else {
                            index = 0;
                            nextPlayAdvertCode = playlist_banner.get(index);
                            YLog.d("All banner ads are played finish, in one loop, the ad code: " + nextPlayAdvertCode);
                        }
                        // Every banner is hidden before the next one shows, so only one network's
                        // banner is visible at a time. The plain HideBanner does not set the
                        // dismiss flag, so this hide does not end the rotation.
                        HideBanner(activity);
                        showBannerAdByChannel(activity, nextPlayAdvertCode, interval, this);
                        break;
                }
            }

            @Override
            public void onAdError(int erroCode, String erroMsg, String advertCode) {

                sendMsg(activity, "ShowFailed", advertCode);

                // The banner's own error code is not forwarded at this level
                // (showBannerAdByChannel passes 0), so 0 is recorded as the network code.
                Yodo1ErrorUpdataHelper.getInstance().ErrorCollection(activity,advertCode,erroCode,0,erroMsg,AdvertType.Banner);

                //上一个广告平台失败后，播放列表的下一个广告
                if (index < playlist_banner.size() - 1) {
                    // Failover moves forward through the list from the current index, as in the
                    // other types.
                    YLog.d("Show [" + advertCode + "] banner ad failed, will try to play [" + playlist_banner.get(++index) + "] banner ad.");
                    showBannerAdByChannel(activity, playlist_banner.get(index), interval, this);
                } else {
                    YLog.d("Show all banner ads failed...");
                    // Example: with [a,b], a is shown, then the cycle rotates to b (index 1, flag
                    // true). If b fails, 1 < 1 is false, so a is tried again with the flag
                    // cleared. Failure is reported only when the end is reached with no normal
                    // cycle since the last restart.
                    if (disPlaySuccessful){
                        disPlaySuccessful = false;
                        final String nextPlayAdvertCode;
                        index = 0;
                        nextPlayAdvertCode = playlist_banner.get(index);
                        HideBanner(activity);
                        YLog.d("Will try to play [" + nextPlayAdvertCode + "] banner ad.");
                        showBannerAdByChannel(activity, nextPlayAdvertCode, interval, this);
                    }else {
                        Yodo1Analytics.onEvent("BannerAdShow","","fail");
                        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Shows a banner on one network only when the adapter reports one loaded. After a display it
     * schedules the end of the cycle after interval ms. That timer is not cancelled, so a
     * dismissed banner still fires event 4, and it is the isDismissBanner and rotation checks
     * upstream that stop the rotation.
     */
    private void showBannerAdByChannel(final Activity activity, final String advertCode, final long interval, final Yodo1AdCallback callback) {

        // Both early failures below call the caller's onAdError synchronously with code 0, and the
        // caller then tries the next banner.
        YLog.d("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);

        Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"");

        final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (adapter == null) {

            YLog.d("Try to show [" + advertCode + "] banner ad failed, the network adapter is not exist.");
            Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"fail");
            callback.onAdError(0, "the network adapter is not exist", advertCode);

        } else if (!bannerIsIsLoaded(advertCode)) {

            // Reached when the adapter exists but bannerIsIsLoaded is false; no load request is
            // made here.
            YLog.d("Try to show [" + advertCode + "] banner ad failed, no cached ads.");
            Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"fail");
            callback.onAdError(0, "no cached banner ads", advertCode);

        } else {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Events 0 and 2 are forwarded unchanged. Event 4 from the adapter becomes 6
                    // for the caller, which then receives 4 when the switching timer fires.
                    adapter.showBanner(activity, new Yodo1AdCallback() {
                        @Override
                        public void onEvent(int event, String advertCode) {
                            YLog.d("showBannerAdByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
                            switch (event) {
                                case 0: // 关闭广告
                                    callback.onEvent(0, advertCode);
                                    break;
                                case 4: // 已经展示，切换周期后通知轮换
                                    // Banner shows are counted on display, unlike interstitial and
                                    // native (close) and video (completion).
                                    showEnd(AdvertType.Banner, advertCode);
                                    Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"success");
                                    callback.onEvent(6, advertCode);
                                    YLog.d("Yodo1AdvertHelper, showBannerAdByChannel 切换时间 = " + interval);
                                    // The timer is posted on every display and is never removed.
                                    // The upstream checks on isDismissBanner and the rotation
                                    // number decide whether its event 4 still rotates.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onEvent(4, advertCode);
                                        }
                                    }, interval);
                                    break;
                                case 2: // 点击广告
                                    Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"click");
                                    callback.onEvent(2, advertCode);
                                    break;
                            }
                        }

                        @Override
                        public void onAdError(int adErroCode, String adErroMsg, String advertCode) {
                            YLog.d("Show [" + advertCode + "] banner ad failed, ErrorCode: " + adErroCode + ", ErrorMessage: " + adErroMsg);
                            Yodo1Analytics.onEvent("BannerAdShowChannel",advertCode,"fail");
                            // The network's error code is replaced by 0; only the message is
                            // passed on.
                            callback.onAdError(0, adErroMsg, advertCode);
                        }
                    });
                }
            });
        }
    }


    public boolean bannerIsIsLoaded(String advertCode){
        AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        // false when no adapter is registered for the code, as well as when the adapter reports no
        // banner.
        return adapter != null && adapter.hasLoadBanner();
    }

    /**
     * Set to true by RemoveBanner1 and HideBanner1, and cleared by ShowBanner; the rotation step
     * in ShowBanner reads it.
     */
    private boolean isDismissBanner = false;
    /**
     * Incremented by each ShowBanner. Each rotation compares its captured value against this one
     * and stops when they differ.
     */
    private int bannerRotation = 0;
    /**
     * Also stops any running rotation. The plain RemoveBanner does not, because it only acts on
     * the adapters.
     */
    public void RemoveBanner1(Activity activity){
        isDismissBanner = true;
        RemoveBanner(activity);
    }

    /**
     * Stops rotation as well as hiding. ShowBanner uses the plain HideBanner so that its own
     * hiding leaves the flag alone.
     */
    public void HideBanner1(Activity activity){
        isDismissBanner = true;
        HideBanner(activity);
    }

    /**
     * Removes the banner from every network in the list that has an adapter, without touching the
     * rotation flags.
     */
    public void RemoveBanner(Activity activity){
        YLog.d("Yodo1AdvertHelper, removeBannerAd call ...");
        for (int i = 0; i < playlist_banner.size(); i++) {
            String advertCode = playlist_banner.get(i);
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null){
                adapter.removeBanner(activity);
            }
        }
    }


    /**
     * Hides on every listed network with an adapter, whichever one is currently showing.
     */
    public void HideBanner(Activity activity){
        YLog.d("Yodo1AdvertHelper, HideBanner call ...");
        for (int i = 0; i < playlist_banner.size(); i++) {
            String advertCode = playlist_banner.get(i);
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null){
                adapter.hideBanner(activity);
            }
        }
    }


    /**
     * The position and size values are passed unchanged to every network tried, retries included.
     * As with interstitial, the synchronous failures need a non-null callback.
     */
    public boolean showNativeAd(final Activity activity, final float px, final float py, final float pw, final float ph, final NativeCallback callback) {

        YLog.d("Yodo1AdvertHelper, showNative call ...");

        Yodo1Analytics.onEvent("NativeAdShow","","");

        boolean result = true;

        // Native checks the network before the list, so an offline device with an empty list
        // reports ADVERT_ERROR_NETWORK.
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {

            YLog.v("Show native ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("NativeAdShow","","fail");
            result = false;
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);


        } else if (playlist_native.size() == 0) {

            YLog.v("Show native ad failed, native ad list is null.");
            Yodo1Analytics.onEvent("NativeAdShow","","fail");
            result = false;
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);


        } else {
            long interval = YOnlineConfigUtils.getNativeAdvertInterstitial();
            // The same elapsed-time test as interstitial, but against showtimes_native and the
            // native interval from config; the timestamp is set on display.
            if (System.currentTimeMillis() - showtimes_native < interval) {

                YLog.v("Show native ad failed, ad interval not completed.");
                Yodo1Analytics.onEvent("NativeAdShow","","fail");
                result = false;
                callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);

            } else {
                // From here on the return value is always true; later failures arrive through
                // onNativeShowFailed.
                String advertCode = playlist_native.get(0);
                YLog.d("The native ads list: " + playlist_native.toString() + ", first ad code: " + advertCode);
                showNativeByChannel(activity, advertCode, px, py, pw, ph, new Yodo1AdCallback() {
                    // Position in playlist_native, kept across failover because this callback
                    // instance is reused.
                    private int index = 0;
                    private boolean isFinish = false;
                    @Override
                    public void onEvent(int event, String advertCode) {
                        YLog.d("showNativeAd onEvent, event code: " + event + ", advert code: " + advertCode);
                        switch (event) {
                            case 4: // 已经展示
                                showtimes_native = System.currentTimeMillis();
                                callback.onNativeShow();
                                YLog.d("Show [" + advertCode + "] native(原生广告) ad successfully");
                                sendMsg(activity, "DisPlay", advertCode);
                                break;
                            case 2: // 点击广告
                                sendMsg(activity, "Click", advertCode);
                                callback.onNativeClicked();
                                Yodo1Analytics.onEvent("NativeAdShow","","click");
                                break;
                            case 0: // 关闭广告
                                sendMsg(activity, "Close", advertCode);
                                callback.onNativeClosed();
                                Yodo1Analytics.onEvent("NativeAdShow","","close");
                                break;
                        }
                    }

                    @Override
                    public void onAdError(int erroCode, String erroMsg, String advertCode) {
                        // Failover moves to the next code until the last entry fails. The final
                        // failure then reports ADVERT_ERROR_LOADED_FAILED.
                        sendMsg(activity, "ShowFailed", advertCode);
                        //上一个广告平台失败后，播放列表的下一个广告
                        if (index < playlist_native.size() - 1) {
                            YLog.d("Show [" + advertCode + "] native(原生广告) ad failed, will try to play [" + playlist_native.get(++index) + "] native ad.");
                            showNativeByChannel(activity, playlist_native.get(index), px, py, pw, ph, this);
                        } else {
                            YLog.d("Show all native ad failed...");
                            Yodo1Analytics.onEvent("NativeAdShowChannel","","fail");
                            if (callback != null)
                                callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }
                    }
                });
                result = true;
            }
        }
        return result;
    }


    private void showNativeByChannel(final Activity activity, final String advertCode, final float px, final float py, final float pw, final float ph, final Yodo1AdCallback callback) {
        // A missing adapter fails synchronously with code 2, and the outer callback moves on at
        // once.
        final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            YLog.d("Try to show [" + advertCode + "] native ad failed, the network adapter is not exist.");
            callback.onAdError(2, "the network adapter is not exist", advertCode);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Analytics.onEvent("NativeAdShowChannel",advertCode,"");
                    adapter.showNativeAdvert(activity, px, py, pw, ph, new Yodo1AdCallback() {
                        @Override
                        public void onEvent(int event, String advertCode) {
                            YLog.d("showNativeByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
                            // Display (4) and click (2) are forwarded. Close is forwarded first,
                            // then counted by showEnd, and the network reloads.
                            switch (event) {
                                case 4: // 已经展示
                                    callback.onEvent(4, advertCode);
                                    break;
                                case 2: // 点击广告
                                    Yodo1Analytics.onEvent("NativeAdShowResultChannel",advertCode,"click");
                                    callback.onEvent(2, advertCode);
                                    break;
                                case 0: // 关闭广告
                                    Yodo1Analytics.onEvent("NativeAdShowResultChannel",advertCode,"close");
                                    callback.onEvent(0, advertCode);
                                    showEnd(AdvertType.Native, advertCode);
                                    reloadNativeAdvert(adapter, activity, advertCode);
                                    break;
                            }
                        }

                        @Override
                        public void onAdError(int adErroCode, String adErroMsg, String advertCode) {
                            YLog.d("Show [" + advertCode + "] native(原生广告) ad failed, ErrorCode: " + adErroCode + ", ErrorMessage: " + adErroMsg);
                            Yodo1Analytics.onEvent("NativeAdShowResultChannel",advertCode,"fail");
                            // Every network failure is forwarded with code 2 in place of the
                            // network's own code, and the network reloads.
                            callback.onAdError(2, adErroMsg, advertCode);
                            reloadNativeAdvert(adapter, activity, advertCode);
                        }
                    });
                }
            });
        }
    }


    public boolean nativeAdIsLoaded(Activity activity){
        boolean isLoad = false;
        // Unlike the video check, there is no network check here. Codes with no adapter are
        // skipped silently.
        if (playlist_native.size() == 0){
            YLog.v("No cached native ads, ad list is empty.");
        }else {

            for (int i = 0;i < playlist_native.size();i++){

                String advertCode = playlist_native.get(i);

                AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

                // As with the other checks, every listed network is visited. Those not loaded get
                // a reload, and the result is true if any is loaded.
                if (adapter != null){
                    if (adapter.nativeAdvertIsLoaded(activity)){
                        YLog.d("[" + advertCode + "] native(原生广告) ad has been loaded, don't need to reload it again.");
                        isLoad = true;
                    }else{
                        YLog.d("[" + advertCode + "] native(原生广告) ad preloading failed, will reload it again.");
                        reloadNativeAdvert(adapter, activity,advertCode);
                    }
                }
            }
        }
        return isLoad;
    }

    /**
     * Unlike the interstitial and video reloads, there is no network check and no already-loaded
     * check, so the adapter is always asked to reload.
     */
    public void reloadNativeAdvert(final AdapterAdvertBase adapterBase, final Activity activity, final String advertCode) {
        // Logs a result-channel event with an empty result before the request is sent.
        Yodo1Analytics.onEvent("NativeAdReloadResultChannel",advertCode,"");
        YLog.d("Yodo1AdvertHelper, reloadNativeAdvert: " + advertCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterBase.reloadNativeAdvert(activity, new Yodo1ReloadCallback() {
                    @Override
                    public void onReloadSuccess(String advertCode) {
                        YLog.d("Load [" + advertCode + "] native ad successfully");
                        Yodo1Analytics.onEvent("NativeAdReloadResultChannel",advertCode,"success");
                    }

                    @Override
                    public void onReloadFailed(int erroCode, int adErrorCode, String adErrorMsg, String advertCode) {
                        YLog.d("Load [" + advertCode + "] native ad failed, ErrorCode: " + adErrorCode + ", ErrorMessage: " + adErrorMsg);
                        Yodo1Analytics.onEvent("NativeAdReloadResultChannel",advertCode,"fail");
                        Yodo1ErrorUpdataHelper.getInstance().ErrorCollection(activity,advertCode,erroCode,adErrorCode,adErrorMsg,AdvertType.Native);
                    }
                });
            }
        });
    }


    /**
     * 移除原生广告
     *
     * @param activity Activity
     */
    public void removeNativeAd(Activity activity) {
        // Removes the native ad from every listed network that has an adapter, whichever one is
        // showing.
        for (int i = 0; i < playlist_native.size(); i++) {
            String advertCode = playlist_native.get(i);
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null)
                adapter.removeNativeAdvert(activity);
        }
    }


    /**
     * Builds playlist_splash from config and persisted counters. It runs from onCreateApplication,
     * before init.
     */
    private void initSplashAds(Context activity){

        //判断是否开关控制
        if (!YOnlineConfigUtils.isTrunOnYodo1Ads(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)){
            // When the splash switch is off, the method returns before the launch counter below is
            // updated.
            YLog.d("Init splash ad failed, the switch is trun off.");
            return;
        }

        List<AdsConfigEntity> adList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        //判断配置广告平台是否集成
        for (int i = adList.size()-1; i >= 0; i--) {
            // The loop walks backwards so that remove(i) shifts only entries that were already
            // visited. Codes with no adapter in the factory are removed.
            String advertCode = adList.get(i).getAdvertCode();
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null)
                adList.remove(i);
        }

        // An empty filtered list also returns before the launch counter is touched.
        if (adList.size() == 0){
            YLog.d("Init splash ad failed, SplashAdControl is empty.");
            return;
        }

        //根据启动次数确定开屏广告的播放策略 例如第5次启动  Platform_SplashAdShowFirstTimes = 5
        int save_time = Yodo1SharedPreferences.getInt(activity,"Platform_SplashAdShowFirstTimes") + 1;


        // The launch threshold comes from config with a default of "1", and it must be an integer
        // string for Integer.valueOf. The counter is stored plus one before the comparison, so
        // each launch that gets this far counts.
        String showFirstTime = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes","1");
        int time = Integer.valueOf(showFirstTime);
        Yodo1SharedPreferences.put(activity,"Platform_SplashAdShowFirstTimes",save_time);
        // Example: with a threshold of 3, the first launch gives save_time 1 and the second gives
        // 2, so both return. The third gives 3, which is not greater, so the list is built. The
        // default of 1 builds the list from the first launch on.
        if (time > save_time){
            YLog.d("Yodo1AdvertHelper, 第" + time + "次启动开始展示开屏广告");
            return;
        }

        //初始化优先队列，滞后队列
        List<String> priorityList = new ArrayList<String>();
        // priorityList holds networks below their configured share; behindList holds the rest,
        // each kept in config order.
        List<String> behindList = new ArrayList<String>();


        int i;
        // Persisted total of splash shows, kept in the field for showSplashAd to write back
        // incremented.
        showAllTimes_splash = Yodo1SharedPreferences.getInt(activity,"Platform_SplashAdShowAllTimes");

        //获取广告配置的比例
        int splash_total = 0;
        // Sums every ratio as an integer. Unlike initAdvertList, empty or "-1" ratios are not
        // skipped.
        for (i = 0;i< adList.size();i++){
            splash_total += Integer.valueOf(adList.get(i).getRatio());
        }

        //allocateAds
        for (i = 0;i< adList.size();i++){
            // With no recorded shows yet, the shares cannot be compared, so every network goes to
            // the priority list in config order.
            if (showAllTimes_splash == 0){
                //全部放入优先队列
                priorityList.add(adList.get(i).getAdvertCode());
            }else {
                //播放总量判断，单个广告是否优先播放
                String adCode = adList.get(i).getAdvertCode();
                // Per-network counters are stored under the lowercased network code, the same key
                // showSplashAd increments.
                int showTimes_local = Yodo1SharedPreferences.getInt(activity,adList.get(i).getAdvertCode().toLowerCase());
                float ratio_local = (float) showTimes_local / (float) showAllTimes_splash;
                int showTimes_online = Integer.valueOf(adList.get(i).getRatio());
                float ratio_online = (float) showTimes_online / (float) splash_total;
                // Example: a has ratio 3 and b has ratio 1, so the total is 4. After 8 shows where
                // a was shown 7 times and b once, a's local share is 0.875, not below 0.75, so a
                // goes behind. b's local share is 0.125, below 0.25, so b goes to priority, giving
                // the list [b, a].
                if (ratio_local < ratio_online) {
                    priorityList.add(adCode);
                } else {
                    behindList.add(adCode);
                }
            }
        }

        //加入数组
        playlist_splash.addAll(priorityList);
        // The priority entries are appended first, so the next splash try starts with the most
        // under-served network.
        playlist_splash.addAll(behindList);

        //打印log
        YLog.d("The Splash ads list: " + playlist_splash.toString());

    }


    /**
     * Returns false only for an empty list. Otherwise the head is tried and failures move down the
     * list, as with the other types.
     */
    public boolean showSplashAd(final Activity activity, final SplashCallback callback) {
        YLog.d("Yodo1AdvertHelper, showSplashAd call ...");
        boolean result = true;
        if (playlist_splash.size() == 0) {
            YLog.v("Show splash ads is failed, ad list is empty.");
            result = false;
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
        } else {
            String advertCode = playlist_splash.get(0);
            YLog.d("Yodo1AdvertHelper, showSplashAdByChannel : " + advertCode);
            showSplashAdByChannel(activity, advertCode, new Yodo1AdCallback() {
                // Position in playlist_splash of the network being tried, carried across retries
                // by reusing this callback.
                private int index = 0;

                @Override
                public void onEvent(int event, String advertCode) {
                    switch (event) {
                        case 4: // 已经展示
                            YLog.d("Show [" + advertCode + "] Splash ad successfully");
                            callback.onSplashShow();
                            //刷新优先播放量
                            int showTimes_local = Yodo1SharedPreferences.getInt(activity, advertCode.toLowerCase());
                            // On each display, the network's lowercased counter is incremented
                            // from its stored value. The total is written as the value read during
                            // initSplashAds plus one. Together these feed the ordering the next
                            // time initSplashAds runs.
                            Yodo1SharedPreferences.put(activity, advertCode.toLowerCase(), showTimes_local + 1);
                            //刷新总播放量
                            Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", showAllTimes_splash + 1);
                            break;
                        case 2: // 点击广告
                            callback.onSplashClicked();
                            break;
                        case 0: // 关闭广告
                            callback.onSplashClosed();
                            break;
                    }
                }

                @Override
                public void onAdError(int erroCode, String erroMsg, String advertCode) {
                    // Every network failure is reported with network code 0 and type Splash before
                    // the next network is tried.
                    Yodo1ErrorUpdataHelper.getInstance().ErrorCollection(activity,advertCode,erroCode,0,erroMsg,AdvertType.Splash);

                    if (index < playlist_splash.size() - 1) {
                        YLog.d("Show [" + advertCode + "] Splash ad failed, will try to play [" + playlist_splash.get(++index) + "] interstitial ad.");
                        showSplashAdByChannel(activity, playlist_splash.get(index), this);
                    } else {
                        YLog.d("Show all Splash ads failed...");
                        callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            });
        }
        return result;
    }

    /**
     * Passes events and errors through unchanged. No analytics, play counting or reload happens
     * for splash here.
     */
    private void showSplashAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        YLog.d("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        // A missing adapter fails synchronously with code 11, so failover continues at once.
        final AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            YLog.d("Try to show [" + advertCode + "] splash ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showSplashAdvert(activity, new Yodo1AdCallback() {
                        @Override
                        public void onEvent(int event, String advertCode) {
                            YLog.d("showSplashAdByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
                            callback.onEvent(event, advertCode);
                        }

                        @Override
                        public void onAdError(int adErroCode, String adErroMsg, String advertCode) {
                            YLog.d("Show [" + advertCode + "] splash ad failed, ErrorCode " + adErroCode + ", ErrorMessage: " + adErroMsg);
                            callback.onAdError(adErroCode, adErroMsg, advertCode);
                        }
                    });
                }
            });
        }
    }



    /**
     * Counts one completed show for the type and re-sorts that type's play list. Events that lead
     * here: interstitial and native close, video completion, banner display. Splash never comes
     * through here.
     */
    private void showEnd(AdvertType advertType, String adCode) {
        YLog.d("Yodo1AdvertHelper, showEnd call ...");
        // Bean codes are compared against this lowercased form. A bean counts only if its stored
        // code equals it, but the type total below increases either way.
        String advertCode = adCode.toLowerCase();
        if (advertType == AdvertType.Interstitial) {
            playtimes_interstitial ++;
            YLog.d("Yodo1AdvertHelper, Interstitial总共播放了"  + playtimes_interstitial +"次");
            for (int i = 0;i < adverts_intersital.size() ;i++){
                if (!TextUtils.isEmpty(adverts_intersital.get(i).advertCode)) {
                    if (adverts_intersital.get(i).advertCode.equals(advertCode)) {
                        adverts_intersital.get(i).played ++;
                        YLog.d("Yodo1AdvertHelper, 当前["  + advertCode +"]播放了" + adverts_intersital.get(i).played + "次");
                    }
                }
            }
            // The reorder runs after every counted show, so the next show call may start with a
            // different network.
            sortAdvert(adverts_intersital,playlist_intersital,playtimes_interstitial);
        } else if (advertType == AdvertType.Video) {
            playtimes_video ++;
            YLog.d("Yodo1AdvertHelper, Video总共播放了"  + playtimes_video +"次");
            for (int i = 0;i < adverts_video.size() ;i++){
                if (!TextUtils.isEmpty(adverts_video.get(i).advertCode)) {
                    if (adverts_video.get(i).advertCode.equals(advertCode)) {
                        adverts_video.get(i).played++;
                        YLog.d("Yodo1AdvertHelper, 当前["  + advertCode +"]播放了" + adverts_video.get(i).played + "次");
                    }
                }
            }
            sortAdvert(adverts_video,playlist_video,playtimes_video);
        } else if (advertType == AdvertType.Banner) {
            playtimes_banner ++;
            YLog.d("Yodo1AdvertHelper, Banner总共播放了"  + playtimes_banner +"次");
            for (int i = 0;i < adverts_banner.size() ;i++){
                if (adverts_banner.get(i).advertCode.equals(advertCode)) {
                    adverts_banner.get(i).played++;
                    YLog.d("Yodo1AdvertHelper, 当前["  + advertCode +"]播放了" + adverts_banner.get(i).played + "次");
                }
            }
            sortAdvert(adverts_banner,playlist_banner,playtimes_banner);
        } else if (advertType == AdvertType.Native) {
            playtimes_native ++;
            YLog.d("Yodo1AdvertHelper, Native总共播放了"  + playtimes_native +"次");
            for (int i = 0;i < adverts_native.size() ;i++){
                if (adverts_native.get(i).advertCode.equals(advertCode)) {
                    adverts_native.get(i).played++;
                    YLog.d("Yodo1AdvertHelper, 当前["  + advertCode +"]播放了" + adverts_native.get(i).played + "次");
                }
            }

            sortAdvert(adverts_native,playlist_native,playtimes_native);
        }
    }

      /**
       * Rebuilds playList in place: clear, then refill. The playlist_* field keeps the same object
       * and sees the new order. Order: below-cap beans with percentage 0 first, then beans whose
       * played share is below their percentage, then the rest, each group in bean order. Capped
       * beans are left out.
       */
      private void sortAdvert(ArrayList<AdvertBean> advertsLst,ArrayList<String> playList,int playtimes){
          YLog.d("Yodo1AdvertHelper, sortAdvert call ...");

          if (playList != null){
              playList.clear();
          }else{
              playList = new ArrayList<String>();
          }

          // Below-cap beans whose played share has reached their percentage; they go last.
          List<String> overAdvert = new ArrayList<>();

          // Codes at their cap; they are only logged and never added to the play list.
          List<String> overMaxAdvert = new ArrayList<>();

          // Below-cap beans with a non-zero percentage, which are ordered by share below.
          List<AdvertBean> fixAdvert = new ArrayList<AdvertBean>();

          for (int i = 0;i < advertsLst.size();i++){

              AdvertBean bean = advertsLst.get(i);

              YLog.d("Yodo1AdvertHelper, " + bean.advertCode + "   播放次数为 : " +  bean.played);
              YLog.d("Yodo1AdvertHelper, " + bean.advertCode + "   最大播放次数为 : " +  bean.maxPlayeTimes);

              // A cap of -1 never applies. Example: a cap of 2 with played 2 excludes the network,
              // and because played only grows, it stays excluded. When every network is capped the
              // list is empty and show calls fail with ADVERT_ERROR_NO_ADLIST.
              if (bean.maxPlayeTimes != -1 && bean.played >= bean.maxPlayeTimes){
                  overMaxAdvert.add(bean.advertCode);
                  YLog.d("Yodo1AdvertHelper, " + bean.advertCode + " 已播放至最大播放次数" + "  播放次数为 : " + bean.maxPlayeTimes);
              }else {
                  // A percentage of exactly 0 puts the network in the front group regardless of
                  // its share.
                  if (bean.percentage == 0) {
                      playList.add(bean.advertCode);
                      YLog.d("Yodo1AdvertHelper, " + bean.advertCode + " 放入对首 ");
                  } else {
                      YLog.d("Yodo1AdvertHelper, " + bean.advertCode + " 需进入排序队列 ");
                      fixAdvert.add(bean);
                  }
              }
          }

          for (int i = 0;i < fixAdvert.size();i++){
              AdvertBean bean = fixAdvert.get(i);
              float percentage_played = (float) bean.played / (float) playtimes;
              YLog.d("Yodo1AdvertHelper, " + bean.advertCode + " percentage_played : " + percentage_played);
              YLog.d("Yodo1AdvertHelper, " + bean.advertCode + " bean.percentage : " + bean.percentage);
              // Example: a is 0.75 and b is 0.25 with 4 total shows. If a played 4 and b 0, a's
              // share 1.0 is over, while b's 0 < 0.25, so the list becomes [b, a]. If a played 2
              // and b 2, a's 0.5 is under and b's 0.5 is over, giving [a, b]. A percentage of -1
              // is never exceeded by a share, so such beans always land in the over group.
              if (percentage_played < bean.percentage){
                  playList.add(bean.advertCode);
              }else{
                  overAdvert.add(bean.advertCode);
              }
          }

          // Over-share networks stay in the list as failovers after the under-share ones.
          if (overAdvert.size() > 0){
              playList.addAll(overAdvert);
          }

          if (overMaxAdvert.size() > 0){
              YLog.d("Yodo1AdvertHelper, 超过最大播放次数的广告列表 : " + overMaxAdvert.toString());
          }

          YLog.d("Yodo1AdvertHelper, 排序后 playList : " + playList.toString());
    }

    private void initAdvertList(Context context,Yodo1OnlineConfigAgent.AdvertType advertType) {
        YLog.d("Yodo1AdvertHelper, initAdvertList call ...");

        //判断是否开关控制
        if (!YOnlineConfigUtils.isTrunOnYodo1Ads(advertType)){
            // With the type's switch off, both lists stay empty and show calls fail with
            // ADVERT_ERROR_NO_ADLIST.
            YLog.v("Initialize " + (advertType + "").replace("Platform_","") + " failed, the switch is turn off." );
            return;
        }

        List<AdsConfigEntity> adList = Yodo1OnlineConfigAgent.getAdsControl(advertType);
        //判断配置广告平台是否集成
        for (int i = adList.size()-1; i >= 0; i--) {
            // The loop walks backwards so removals do not skip entries. Configured codes without
            // an adapter are dropped before any bean is created.
            String advertCode = adList.get(i).getAdvertCode();
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null)
                adList.remove(i);
        }


        ArrayList<AdvertBean> advertsLst;
        ArrayList<String> playList;
        AdvertBean bean ;
        // The switch picks the field lists to fill. Any type other than the four handled cases is
        // logged and ignored.
        switch (advertType){
            case Platform_InterstitialAd:
                advertsLst = adverts_intersital;
                playList = playlist_intersital;
                break;
            case Platform_VideoAd:
                advertsLst = adverts_video;
                playList = playlist_video;
                break;
            case Platform_BannerAd:
                advertsLst = adverts_banner;
                playList = playlist_banner;
                break;
            case Platform_NativeAd:
                advertsLst = adverts_native;
                playList = playlist_native;
                break;
            default:
                YLog.v("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
                return ;
        }

        // In test mode with an empty test list, a single "drateno" bean with no cap replaces the
        // configured list.
        if (YOnlineConfigUtils.isTestModule(context) && YOnlineConfigUtils.isEmptyTestAdList()){

            // The test bean keeps percentage 0, so sortAdvert always places it in the front group.
            bean = new AdvertBean();
            bean.advertCode = "drateno";
            bean.weight = 1;
            bean.maxPlayeTimes = -1;
            playList.add(bean.advertCode);
            YLog.d("Yodo1AdvertHelper, 初始化 Test Mode [" + advertType + "]播放列表：" + playList.toString());

            advertsLst.add(bean);

        }else {
            float ratio;
            // Sum of all usable ratios, for example "3", "1" and "" give 4.
            float total = 0;
            for (int i = 0;i < adList.size();i++){
                String Proportion = adList.get(i).getRatio();
                // An empty ratio is skipped when summing and taken as -1 below. maxShowTimes must
                // be a numeric string.
                if (TextUtils.isEmpty(Proportion) || Proportion.equals("-1")){
                    continue;
                }else {
                    total += Float.valueOf(Proportion);
                }
            }
            // One bean per remaining config entry, kept in config order.
            for (int i = 0; i < adList.size(); i++) {

                bean = new AdvertBean();
                bean.advertCode = adList.get(i).getAdvertCode();
                // 1-based position in the filtered config list.
                bean.weight = i + 1;
                bean.maxPlayeTimes = Integer.valueOf(adList.get(i).getMaxShowTimes()) ;
                // A ratio of "-1" parses to -1 and takes the same path as an empty ratio. Example:
                // ratios "3", "1" and "" give percentages 0.75, 0.25 and -1.
                ratio = TextUtils.isEmpty(adList.get(i).getRatio()) ? -1 : Float.valueOf(adList.get(i).getRatio());
                if (ratio != -1){
                    bean.percentage = ratio / total;
                    YLog.d("Yodo1AdvertHelper, ratio: " + ratio + ", total: " + total );
                }else {
                    bean.percentage = -1;
                }
                YLog.d("Yodo1AdvertHelper, bean: " + bean.advertCode + ", percentage: " + bean.percentage);

                advertsLst.add(bean);
                // Reading index i back from advertsLst relies on the list having been empty when
                // this method started, so bean i sits at position i.
                playList.add(advertsLst.get(i).advertCode);



                YLog.d("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表, 序列" + (i+1) + ":" + playList.get(i));

            }

            YLog.d("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表：" + playList.toString());

        }
    }

    private void sendMsg(Context context, String event_type, String advertCode) {
    }
}
