/*
 * Keeps one shared record of the game's OPS identity and the five server base addresses, and turns
 * them into endpoint URLs. create stores the app key, region and publish channel code with the
 * application context; setServerHost overwrites one entry of the host array, which create never
 * touches. Each URL getter appends a fixed path to the current host of its group at call time, so
 * a host change affects every URL fetched afterwards but not strings already handed out.
 */
package com.drateno.android.ops.net;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.kit.YLog;

/**
 * Holds the game's OPS identity (app key, region, publish channel code) and the server hosts, and
 * builds every OPS server URL from those hosts. Hosts set through setServerHost survive create().
 */
public class Yodo1OPSBuilder {

    private static final String TAG = "[Yodo1OPSBuilder] ";

    /** User center ("…/uc_ap"). */
    public static final int HOST_USER_CENTER = 0;
    /** Payment server ("…/payment"). */
    public static final int HOST_PAYMENT = 1;
    /** Online-config server (online config and user licence). */
    public static final int HOST_OLC = 2;
    /** Activation-code server. */
    public static final int HOST_ACTIVATION_CODE = 3;
    /** Anti-addiction server. */
    public static final int HOST_ANTI_ADDICTION = 4;

    /**
     * Created lazily by getInstance and kept for the process; the identity getters return null
     * until create has run.
     */
    private static Yodo1OPSBuilder mInstance;

    /**
     * Entries are indexed by the HOST_ constants, so their order must match them; the array
     * reference is final but its elements are replaced by setServerHost.
     */
    private final String[] hosts = {
            "https://ucap.vendor.example/uc_ap",
            "https://payment.vendor.example/payment",
            "https://olc.example",
            "https://activationcode.vendor.example",
            "https://antiaddiction.vendor.example"
    };

    /**
     * Taken from the activity's application context, so this singleton does not hold the activity
     * itself; null before create.
     */
    private Context applicationContext;
    private String gameAppKey;
    private String gameRegionCode;
    private String gamePublishChannelCode;

    private Yodo1OPSBuilder() {
    }

    /**
     * Returns the same instance on every later call; create must still run before the identity
     * getters return values.
     */
    public static Yodo1OPSBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1OPSBuilder();
        }
        return mInstance;
    }

    /**
     * Calling again overwrites all three identity values; the activity must be non-null because
     * its application context is read first.
     */
    public void create(Activity activity, String appKey, String regionCode, String publishChannelCode) {
        this.applicationContext = activity.getApplicationContext();
        this.gameAppKey = appKey;
        this.gameRegionCode = regionCode;
        this.gamePublishChannelCode = publishChannelCode;
        // The log line includes the app key and both codes as plain text.
        YLog.d(TAG + "create, appKey = " + appKey + ", region = " + regionCode + ", publishChannelCode = " + publishChannelCode);
    }

    /**
     * Replaces one server host (see the HOST_ constants); the URL getters append their path to it.
     */
    public void setServerHost(int index, String host) {
        // The index must be 0 to 4 or an ArrayIndexOutOfBoundsException is thrown; the host is
        // stored as given, so a trailing slash is kept and joined to the leading slash of every
        // path.
        hosts[index] = host;
        YLog.d(TAG + "setServerHost, " + index + " = " + host);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getGameAppKey() {
        return gameAppKey;
    }

    public String getGameRegionCode() {
        return gameRegionCode;
    }

    public String getGamePublishChannelCode() {
        return gamePublishChannelCode;
    }

    /**
     * Plain concatenation with no separator handling: a payment host ending in /payment plus
     * /order/create gives …/payment/order/create.
     */
    private String url(int host, String path) {
        return hosts[host] + path;
    }

    // ---------------------------------------------------------------- user center

    public String getChannelLoginUrl() {
        // User-center paths; every getter in this group reads hosts[HOST_USER_CENTER] anew on each
        // call.
        return url(HOST_USER_CENTER, "/channel/login");
    }

    public String getDeviceLoginUrl() {
        return url(HOST_USER_CENTER, "/device/login");
    }

    public String getGameLoginUrl() {
        return url(HOST_USER_CENTER, "/gameuser/login");
    }

    public String getGameRegUrl() {
        return url(HOST_USER_CENTER, "/gameuser/register");
    }

    public String getGameRegPhoneUrl() {
        return url(HOST_USER_CENTER, "/gameuser/registerPhone");
    }

    public String getGameConvertPhoneUrl() {
        return url(HOST_USER_CENTER, "/gameuser/convertPhone");
    }

    public String getUpdatePwd() {
        return url(HOST_USER_CENTER, "/gameuser/updatePwd");
    }

    public String getVerificationCodeUrl() {
        return url(HOST_USER_CENTER, "/verificationcode/get");
    }

    public String getDeviceConvertUrl() {
        return url(HOST_USER_CENTER, "/device/convert");
    }

    public String getDeviceUidReplace() {
        return url(HOST_USER_CENTER, "/device/uidReplace");
    }

    public String getDeviceUidTransfer() {
        return url(HOST_USER_CENTER, "/device/uidTransfer");
    }

    public String getSignInRealNameUrl() {
        return url(HOST_USER_CENTER, "/realname/verify");
    }

    public String getSensorBind() {
        return url(HOST_USER_CENTER, "/sensor/bind");
    }

    public String getRegionListUrl() {
        return url(HOST_USER_CENTER, "/region/list");
    }

    public String getUpdateUrl() {
        return url(HOST_USER_CENTER, "/game/update");
    }

    // ---------------------------------------------------------------- payment

    public String getGeneratorOrderId() {
        // Payment paths, all under the payment host; queryMissOrdersV2 differs from
        // queryMissOrders only by the /v2 segment.
        return url(HOST_PAYMENT, "/order/generateOrderId");
    }

    public String getCreateOrder() {
        return url(HOST_PAYMENT, "/order/create");
    }

    public String getQueryOrderStatus() {
        return url(HOST_PAYMENT, "/order/queryStatus");
    }

    public String getValidateOrder() {
        return url(HOST_PAYMENT, "/order/validate");
    }

    public String getMissOrder() {
        return url(HOST_PAYMENT, "/order/missOrder");
    }

    public String getSubmitLocalOrder() {
        return url(HOST_PAYMENT, "/order/submitLocal");
    }

    public String getSendGoods() {
        return url(HOST_PAYMENT, "/order/sendGoods");
    }

    public String getSendGoodsFail() {
        return url(HOST_PAYMENT, "/order/sendGoodsFail");
    }

    public String queryMissOrders() {
        return url(HOST_PAYMENT, "/order/queryMissOrders");
    }

    public String queryMissOrdersV2() {
        return url(HOST_PAYMENT, "/order/v2/queryMissOrders");
    }

    public String syncOrderStatusFromUnity() {
        return url(HOST_PAYMENT, "/order/syncStatus");
    }

    public String getReportOrderStatus() {
        return url(HOST_PAYMENT, "/order/reportStatus");
    }

    // ---------------------------------------------------------------- online config / licence

    public String getOnlineConfigUrl() {
        // The online-config and user-licence URLs share the OLC host.
        return url(HOST_OLC, "/config/getData");
    }

    public String getUserLicenseUrl() {
        return url(HOST_OLC, "/config/userLicense/getInfo");
    }

    // ---------------------------------------------------------------- activation code

    public String getActivationcode() {
        // The only endpoint on the activation-code host.
        return url(HOST_ACTIVATION_CODE, "/activationcode/verify");
    }

    // ---------------------------------------------------------------- anti-addiction

    public String getImpubicProtect() {
        // This realname config path lives on the anti-addiction host, while the real-name verify
        // URL above goes to the user-center host.
        return url(HOST_ANTI_ADDICTION, "/realname/config");
    }

    public String getPlayerRemaining() {
        return url(HOST_ANTI_ADDICTION, "/player/remaining");
    }

    public String notifyServerPlayerReaming() {
        return url(HOST_ANTI_ADDICTION, "/player/notifyRemaining");
    }

    public String getPlayerPaymentRemaining() {
        return url(HOST_ANTI_ADDICTION, "/player/paymentRemaining");
    }

    public String getPlayerRealnameState() {
        return url(HOST_ANTI_ADDICTION, "/player/realnameState");
    }

    public String getProtectTemplate() {
        return url(HOST_ANTI_ADDICTION, "/protect/template");
    }
}
