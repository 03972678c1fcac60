/*
 * Keeps one BillingClient per adapter, built by init and released by destroy. Every store call
 * goes through whenConnected, which connects on demand or runs a failure path. A purchase runs
 * pay, then launchBillingFlow, then the shared purchasesUpdatedListener, then onBillingFlowResult,
 * verify, settle and finally finishPay. Between these asynchronous steps, payingInfo and
 * payCallback hold the one purchase in flight. The queries chain callbacks the same way:
 * queryVerifiedPurchases keeps only paid purchases that pass verify, and the public methods map
 * them back to products by sku. Results only ever reach the caller through callbacks; the boolean
 * return values only say whether a request was started.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.SdkConfigGoogle;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;
import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Google Play Billing payment.
 * 1. pay: looks the product up in the store, runs the billing flow with the SDK order id as the
 *    purchase's obfuscated profile id, checks Play's signature with the publish key, then consumes
 *    (consumables) or acknowledges (others) the purchase.
 * 2. product info, restore, missing orders, subscriptions and in-app verify read the store and the
 *    purchases the account owns; only purchases whose signature verifies are reported.
 * The signature check is the order verification, so no server order query is needed.
 */
public class PayAdapterGooglePlay extends PayAdapterBase {
    private static final String TAG = "[PayAdapterGooglePlay] ";
    /** drateno_payinfo.xml attribute holding a product's Play product id. */
    private static final String FID_ATTRIBUTE = Yodo1ProductFactory.ELEMENT_PRODUCT_FID + "GooglePlay";

    /**
     * Null before init and after destroy. whenConnected and the helpers treat null as no billing:
     * they fail at once or answer with empty results.
     */
    private BillingClient billingClient;
    /** The purchase in progress and its callback; null when none. */
    private ChannelPayInfo payingInfo;
    /**
     * A new pay overwrites both fields, so only the latest purchase's callback can be answered.
     */
    private ChannelSDKCallback payCallback;

    private interface DetailsCallback {
        /**
         * Receives sku to SkuDetails for each sku the store knew under either type; skus the store
         * did not know are simply absent.
         */
        void onDetails(Map<String, SkuDetails> found);
    }

    private interface PurchasesCallback {
        /**
         * resultCode is 1 with the verified purchases, or 0 with an empty list when the connection
         * or the query failed.
         */
        void onPurchases(int resultCode, List<Purchase> verified);
    }

    /**
     * Play delivers every billing-flow outcome here. The return value of launchBillingFlow only
     * tells whether the flow opened.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            onBillingFlowResult(billingResult, purchases);
        }
    };

    public void init(final Activity activity) {
        // A second call while a client exists does nothing, so pay and the query methods can call
        // init freely.
        if (billingClient != null) {
            return;
        }
        // The billing library requires enablePendingPurchases before build; pending purchases are
        // then filtered out later by purchase state.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // No failure action here: if this first connection fails, later calls retry through
        // whenConnected.
        whenConnected(new Runnable() {
            @Override
            public void run() {
                YLog.i(TAG + "billing connected");
                // Fills the pay helper's product cache, so that a game's first query answers; the
                // product list is read here, as the game's payment init may come later.
                try {
                    Yodo1ProductFactory.getInstance().init(activity);
                } catch (Exception e) {
                    YLog.e(TAG + "product list not read", e);
                }
                Yodo1PayHelper.getInstance().requestALLProductInfo(activity);
            }
        }, null);
    }

    public void destroy(Activity activity) {
        if (billingClient != null) {
            // Nulling the field after endConnection lets a later init build a fresh client.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    @Override
    public boolean needVerifyOrder(Activity activity) {
        return true;
    }

    @Override
    public void pay(final Activity activity, final ChannelPayInfo channelPayInfo, Element element, String orderID, User user, final ChannelSDKCallback callback) {
        YLog.i(TAG + "pay, productId: " + channelPayInfo.getProductId() + ", orderId: " + channelPayInfo.getOrderId());
        // Ensures a client exists even if the game never called init. If the service will not
        // connect, the pay still ends through the second runnable.
        init(activity);
        // Stored before any async step so that onBillingFlowResult, which arrives through the
        // shared listener, knows which sku and callback belong to this purchase.
        payingInfo = channelPayInfo;
        payCallback = callback;
        // The Play product id, or the SDK product id when no channel fid is set.
        final String sku = skuOf(channelPayInfo);
        whenConnected(new Runnable() {
            @Override
            public void run() {
                List<String> skus = new ArrayList<>();
                skus.add(sku);
                // Details must be fetched first because launchBillingFlow takes a SkuDetails, not
                // a bare id.
                querySkuDetails(skus, new DetailsCallback() {
                    @Override
                    public void onDetails(Map<String, SkuDetails> found) {
                        SkuDetails details = found.get(sku);
                        if (details == null) {
                            finishPay(2, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable: " + sku);
                            return;
                        }
                        BillingFlowParams params = BillingFlowParams.newBuilder()
                                .setSkuDetails(details)
                                .setObfuscatedProfileId(channelPayInfo.getOrderId())
                                .build();
                        BillingResult result = billingClient.launchBillingFlow(activity, params);
                        // A non-OK code means the flow never opened and no listener call will
                        // follow, so the pay must end now. On OK, the outcome arrives later
                        // through purchasesUpdatedListener.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            finishPay(2, result.getResponseCode(), result.getDebugMessage());
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                finishPay(2, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service unavailable");
            }
        });
    }

    private void onBillingFlowResult(BillingResult billingResult, List<Purchase> purchases) {
        // Updates with no pay in flight are ignored, for example after finishPay has already
        // answered.
        if (payCallback == null) {
            return;
        }
        final String sku = skuOf(payingInfo);
        int code = billingResult.getResponseCode();
        YLog.i(TAG + "billing flow result: " + code + " " + billingResult.getDebugMessage());
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only the purchase carrying the sku being paid decides the result; other
                // purchases in the same update are skipped and left unsettled.
                if (!purchase.getSkus().contains(sku)) {
                    continue;
                }
                // A purchase not yet in the PURCHASED state is not delivered; it ends as a failure
                // carrying the OK code and the message "purchase pending".
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    finishPay(2, code, "purchase pending");
                } else if (!verify(purchase)) {
                    finishPay(2, BillingClient.BillingResponseCode.ERROR, "purchase signature not verified");
                } else {
                    final String params = purchaseJson(purchase);
                    // Consumables are consumed so they can be bought again, and anything else is
                    // acknowledged. Success is reported only after that call answers, whatever its
                    // response code.
                    settle(purchase, payingInfo.isRepeated() == SkuType.Consumables.val(), new Runnable() {
                        @Override
                        public void run() {
                            finishPay(1, 0, params);
                        }
                    });
                }
                // Stops at the first matching purchase, so finishPay runs once.
                return;
            }
            // Reached when OK arrived with a purchase list that holds no purchase for this sku.
            finishPay(2, BillingClient.BillingResponseCode.ERROR, "no purchase for " + sku);
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned counts as bought (208) only when the owned purchase verifies.
            final String message = billingResult.getDebugMessage();
            // Only owned in-app purchases are searched, so an already-owned subscription falls
            // through to the plain ITEM_ALREADY_OWNED failure.
            queryVerifiedPurchases(BillingClient.SkuType.INAPP, new PurchasesCallback() {
                @Override
                public void onPurchases(int resultCode, List<Purchase> verified) {
                    for (Purchase purchase : verified) {
                        if (purchase.getSkus().contains(sku)) {
                            // The owned purchase is returned with status 2, code 208 and its
                            // purchase data; it is neither consumed nor acknowledged here.
                            finishPay(2, 208, purchaseJson(purchase));
                            return;
                        }
                    }
                    finishPay(2, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, message);
                }
            });
        } else {
            // Also covers OK with a null purchase list, which is then reported as a failure with
            // code OK.
            finishPay(2, code, billingResult.getDebugMessage());
        }
    }

    private void finishPay(int status, int errorCode, String params) {
        // Clears the in-flight state before calling back, so a callback that starts another pay
        // does not have its new state wiped afterwards.
        ChannelSDKCallback callback = payCallback;
        payCallback = null;
        payingInfo = null;
        if (callback != null) {
            callback.onResult(status, errorCode, params);
        }
    }

    @Override
    public boolean requestProductInfo(Activity activity, final List<Element> itemElementList, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        // Unlike pay, this method does not call init. Without a client no query starts and false
        // is returned.
        if (billingClient == null) {
            return false;
        }
        final List<String> skus = new ArrayList<>();
        for (Element element : itemElementList) {
            skus.add(skuOf(element));
        }
        whenConnected(new Runnable() {
            @Override
            public void run() {
                querySkuDetails(skus, new DetailsCallback() {
                    @Override
                    public void onDetails(Map<String, SkuDetails> found) {
                        List<ChannelPayInfo> products = new ArrayList<>();
                        for (Element element : itemElementList) {
                            ChannelPayInfo info = localInfo(element);
                            // The store's price, in the store's currency, replaces the local one.
                            SkuDetails details = found.get(info.getChannelFid());
                            if (details != null) {
                                info.setPriceDisplay(details.getPrice());
                                // Micros are millionths of the currency unit; for example, 1990000
                                // micros gives a price of 1.99.
                                info.setProductPrice(details.getPriceAmountMicros() / 1000000d);
                                info.setCurrency(details.getPriceCurrencyCode());
                            }
                            // Products the store did not return are still listed, with their local
                            // price and currency.
                            products.add(info);
                        }
                        channelSDKRequestProductCallback.onResult(1, products);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A connection failure reports status 0 with no list.
                channelSDKRequestProductCallback.onResult(0, null);
            }
        });
        return true;
    }

    /** Non-consumable products the account owns. */
    @Override
    public boolean restorePurchases(Activity activity, final List<Element> itemElementList, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        init(activity);
        // true leaves consumables out, so only non-consumable products are restored.
        reportOwned(itemElementList, true, channelSDKRequestProductCallback);
        return true;
    }

    /** Paid purchases not yet delivered: consumables not consumed, others not acknowledged. They are
     * consumed/acknowledged here, since the SDK hands them to the game. */
    @Override
    public boolean queryMissOrder(Activity activity, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        init(activity);
        queryVerifiedPurchases(BillingClient.SkuType.INAPP, new PurchasesCallback() {
            @Override
            public void onPurchases(int resultCode, List<Purchase> verified) {
                if (resultCode != 1) {
                    channelSDKRequestProductCallback.onResult(resultCode, null);
                    return;
                }
                // Matches against the full product list rather than a list from the caller.
                Map<String, Element> elements = elementsBySku(Yodo1ProductFactory.getInstance().getAllProduct());
                final List<ChannelPayInfo> missed = new ArrayList<>();
                final List<Purchase> toSettle = new ArrayList<>();
                for (Purchase purchase : verified) {
                    for (String sku : purchase.getSkus()) {
                        Element element = elements.get(sku);
                        if (element == null) {
                            continue;
                        }
                        ChannelPayInfo info = localInfo(element);
                        boolean consumable = info.isRepeated() == SkuType.Consumables.val();
                        // A consumable that is still owned has not been consumed, so it counts as
                        // undelivered; a non-consumable counts only while it is unacknowledged.
                        if (consumable || !purchase.isAcknowledged()) {
                            // orderIdOf gives the SDK order id stored at pay time when one is
                            // present.
                            info.setOrderId(orderIdOf(purchase));
                            info.setPaytime(purchase.getPurchaseTime());
                            missed.add(info);
                            // missed and toSettle grow together, one entry per matched sku, so
                            // settleAll can pair them by index.
                            toSettle.add(purchase);
                        }
                    }
                }
                // Every purchase is settled before answering, so the game only receives orders
                // that are already consumed or acknowledged.
                settleAll(toSettle, missed, 0, new Runnable() {
                    @Override
                    public void run() {
                        channelSDKRequestProductCallback.onResult(1, missed);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Runs the settles one after another through callbacks: when settle(index) finishes, its done
     * starts index + 1, and done runs once the index passes the end. For example, two purchases
     * run settle(0), then settle(1), then done; an empty list runs done at once.
     */
    private void settleAll(final List<Purchase> purchases, final List<ChannelPayInfo> infos, final int index, final Runnable done) {
        if (index >= purchases.size()) {
            done.run();
            return;
        }
        // infos.get(index) belongs to the purchase at the same index, so its product type decides
        // between consume and acknowledge.
        settle(purchases.get(index), infos.get(index).isRepeated() == SkuType.Consumables.val(), new Runnable() {
            @Override
            public void run() {
                settleAll(purchases, infos, index + 1, done);
            }
        });
    }

    /** Subscriptions the account holds, with purchase time, end of the current period and renewal. */
    @Override
    public boolean querySubscriptions(Activity activity, final List<Element> itemElementList, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        init(activity);
        queryVerifiedPurchases(BillingClient.SkuType.SUBS, new PurchasesCallback() {
            @Override
            public void onPurchases(int resultCode, final List<Purchase> verified) {
                if (resultCode != 1) {
                    channelSDKRequestProductCallback.onResult(resultCode, null);
                    return;
                }
                // Details are fetched only for owned skus, to read each one's subscription period
                // for expiresTime.
                List<String> skus = new ArrayList<>();
                for (Purchase purchase : verified) {
                    skus.addAll(purchase.getSkus());
                }
                querySkuDetails(skus, new DetailsCallback() {
                    @Override
                    public void onDetails(Map<String, SkuDetails> found) {
                        // Unlike queryMissOrder, this uses the caller's list to name the products.
                        Map<String, Element> elements = elementsBySku(itemElementList);
                        List<ChannelPayInfo> subscriptions = new ArrayList<>();
                        for (Purchase purchase : verified) {
                            for (String sku : purchase.getSkus()) {
                                Element element = elements.get(sku);
                                ChannelPayInfo info;
                                if (element != null) {
                                    info = localInfo(element);
                                } else {
                                    info = new ChannelPayInfo();
                                    info.setProductId(sku);
                                    info.setChannelFid(sku);
                                }
                                info.setOrderId(orderIdOf(purchase));
                                info.setPaytime(purchase.getPurchaseTime());
                                // found.get is null when the store returned no details for this
                                // sku; expiresTime then gives 0.
                                info.setexpiresTime(expiresTime(purchase, found.get(sku)));
                                info.setAutoRenewing(purchase.isAutoRenewing());
                                subscriptions.add(info);
                            }
                        }
                        // Status 1 even when no subscription is held; the list is then empty.
                        channelSDKRequestProductCallback.onResult(1, subscriptions);
                    }
                });
            }
        });
        return true;
    }

    /** In-app products the account owns whose purchase signature verifies. */
    @Override
    public boolean inAppPurchasesVerify(Activity activity, final List<Element> itemElementList, final ChannelSDKRequestProductCallback channelSDKRequestProductCallback) {
        init(activity);
        reportOwned(itemElementList, false, channelSDKRequestProductCallback);
        return true;
    }

    /** Hands the callback the listed in-app products the account owns (verified purchases), with
     * order id and pay time; consumables are left out when skipConsumables. */
    private void reportOwned(final List<Element> itemElementList, final boolean skipConsumables, final ChannelSDKRequestProductCallback callback) {
        queryVerifiedPurchases(BillingClient.SkuType.INAPP, new PurchasesCallback() {
            @Override
            public void onPurchases(int resultCode, List<Purchase> verified) {
                if (resultCode != 1) {
                    callback.onResult(resultCode, null);
                    return;
                }
                Map<String, Element> elements = elementsBySku(itemElementList);
                List<ChannelPayInfo> owned = new ArrayList<>();
                for (Purchase purchase : verified) {
                    for (String sku : purchase.getSkus()) {
                        Element element = elements.get(sku);
                        if (element == null) {
                            continue;
                        }
                        ChannelPayInfo info = localInfo(element);
                        if (skipConsumables && info.isRepeated() == SkuType.Consumables.val()) {
                            continue;
                        }
                        info.setOrderId(orderIdOf(purchase));
                        info.setPaytime(purchase.getPurchaseTime());
                        owned.add(info);
                    }
                }
                // Status 1 even when nothing matches; the list is then empty.
                callback.onResult(1, owned);
            }
        });
    }

    // ---- billing helpers ----

    /** Runs onReady once the billing service is connected, or onFailed (if given) when it can't be. */
    private void whenConnected(final Runnable onReady, final Runnable onFailed) {
        // A null client means init never ran or destroy came first, so the request fails at once.
        if (billingClient == null) {
            if (onFailed != null) {
                onFailed.run();
            }
            return;
        }
        // An existing connection is reused with no new setup.
        if (billingClient.isReady()) {
            onReady.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup code other than OK, including a disconnect, takes the failure path.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    YLog.e(TAG + "billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    if (onFailed != null) {
                        onFailed.run();
                    }
                }
            }
        });
    }

    /** Looks skus up among in-app products, then subscriptions. */
    private void querySkuDetails(final List<String> skus, final DetailsCallback callback) {
        final Map<String, SkuDetails> found = new HashMap<>();
        // With no client or no skus, the callback gets an empty map at once and no store call is
        // made.
        if (billingClient == null || skus.isEmpty()) {
            callback.onDetails(found);
            return;
        }
        // Querying in-app first and then subscriptions, merging both into found, gives details for
        // either kind of product. Response codes are not checked; addDetails skips a null list.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult inAppResult, List<SkuDetails> inAppDetails) {
                        addDetails(found, inAppDetails);
                        // destroy may have run between the two calls; then only the in-app results
                        // are returned.
                        if (billingClient == null) {
                            callback.onDetails(found);
                            return;
                        }
                        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult subsResult, List<SkuDetails> subsDetails) {
                                        addDetails(found, subsDetails);
                                        callback.onDetails(found);
                                    }
                                });
                    }
                });
    }

    private static void addDetails(Map<String, SkuDetails> found, List<SkuDetails> list) {
        if (list != null) {
            for (SkuDetails details : list) {
                // Keyed by sku; a sku returned under both types keeps the subscription details,
                // which are added last.
                found.put(details.getSku(), details);
            }
        }
    }

    /** The account's purchases of one type that are paid and signed by Play; resultCode 1 = ok. */
    private void queryVerifiedPurchases(final String skuType, final PurchasesCallback callback) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callback.onPurchases(0, new ArrayList<Purchase>());
                            return;
                        }
                        List<Purchase> verified = new ArrayList<>();
                        for (Purchase purchase : purchases) {
                            // Pending purchases and those whose signature fails are dropped here,
                            // so every caller sees only paid purchases signed by Play.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && verify(purchase)) {
                                verified.add(purchase);
                            } else {
                                YLog.w(TAG + "purchase skipped (pending or not verified): " + purchase.getOrderId());
                            }
                        }
                        callback.onPurchases(1, verified);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onPurchases(0, new ArrayList<Purchase>());
            }
        });
    }

    /** Consumes a consumable, or acknowledges anything else not yet acknowledged; then runs done. */
    private void settle(Purchase purchase, boolean consume, final Runnable done) {
        // Without a client nothing is settled, but done still runs, so chains such as settleAll
        // complete.
        if (billingClient == null) {
            done.run();
            return;
        }
        if (consume) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            YLog.i(TAG + "consume: " + billingResult.getResponseCode());
                            // done runs whatever the response code, so the caller always proceeds.
                            done.run();
                        }
                    });
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            YLog.i(TAG + "acknowledge: " + billingResult.getResponseCode());
                            done.run();
                        }
                    });
        } else {
            // A non-consumable that is already acknowledged needs no store call.
            done.run();
        }
    }

    /** Checks Play's signature of the purchase with the app's publish key (SHA1withRSA). */
    private static boolean verify(Purchase purchase) {
        String publishKey = SdkConfigGoogle.GOOGLE_PUBLISH_KEY;
        // Without a key or a signature the purchase counts as unverified; nothing is accepted by
        // default.
        if (TextUtils.isEmpty(publishKey) || TextUtils.isEmpty(purchase.getSignature())) {
            YLog.e(TAG + "purchase not verified: publish key or signature missing");
            return false;
        }
        try {
            // The publish key is a Base64 X.509 public key; it is decoded and parsed again on
            // every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publishKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signature covers the exact original JSON text, so those bytes are checked as
            // given, not re-serialized.
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            YLog.e(TAG + "purchase signature check failed", e);
            return false;
        }
    }

    /** What the SDK keeps with the order: Play's order id, token, the signed data and signature. */
    private static String purchaseJson(Purchase purchase) {
        JSONObject json = new JSONObject();
        try {
            json.put("channelOrderId", purchase.getOrderId());
            json.put("purchaseToken", purchase.getPurchaseToken());
            json.put("purchaseData", purchase.getOriginalJson());
            json.put("signature", purchase.getSignature());
        } catch (Exception e) {
            YLog.e(TAG + "purchaseJson", e);
        }
        // A failed put is logged, and the fields set before it are still returned.
        return json.toString();
    }

    /** The SDK order id the purchase was made for, else Play's order id. */
    private static String orderIdOf(Purchase purchase) {
        // When no profile id was set on the purchase, Play's order id is used instead.
        if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            return purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        return purchase.getOrderId();
    }

    /** End of the subscription's current period (ISO 8601, one unit: P1W, P1M, P3M, P6M, P1Y):
     * purchase time plus whole periods while renewing. */
    private static long expiresTime(Purchase purchase, SkuDetails details) {
        // Only one number followed by one unit matches. A combined period such as P1Y2M, a zero
        // count or missing details all give 0.
        Matcher period = Pattern.compile("P(\\d+)([YMWD])").matcher(details == null ? "" : String.valueOf(details.getSubscriptionPeriod()));
        if (!period.matches() || Integer.parseInt(period.group(1)) <= 0) {
            return 0;
        }
        // The unit letter's position in "YMWD" picks the Calendar field: M is index 1, which gives
        // MONTH.
        int field = new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH}["YMWD".indexOf(period.group(2))];
        int amount = Integer.parseInt(period.group(1));
        // UTC keeps the month and year arithmetic independent of the device's time zone.
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis(purchase.getPurchaseTime());
        end.add(field, amount);
        long now = System.currentTimeMillis();
        // Only a renewing subscription is rolled past now. For example, P1M bought on the 10th of
        // month m, with now the 25th of month m+2, moves end to the 10th of m+1, then m+2, then
        // m+3, which is past now and is returned. A non-renewing subscription returns the 10th of
        // m+1 even though it has passed.
        while (purchase.isAutoRenewing() && end.getTimeInMillis() <= now) {
            end.add(field, amount);
        }
        return end.getTimeInMillis();
    }

    // ---- products ----

    private static String skuOf(Element element) {
        String fid = element.getAttribute(FID_ATTRIBUTE);
        // getAttribute gives "" for a missing attribute, so a product without a Play id uses its
        // SDK product id as sku.
        return TextUtils.isEmpty(fid) ? element.getAttribute(Yodo1ProductFactory.ELEMENT_PRODUCT_ID) : fid;
    }

    private static String skuOf(ChannelPayInfo info) {
        String fid = info.getChannelFid();
        return TextUtils.isEmpty(fid) ? info.getProductId() : fid;
    }

    private static Map<String, Element> elementsBySku(List<Element> elements) {
        // LinkedHashMap keeps list order; two elements with the same sku keep the later one.
        Map<String, Element> bySku = new LinkedHashMap<>();
        for (Element element : elements) {
            bySku.put(skuOf(element), element);
        }
        return bySku;
    }

    /** The product as drateno_payinfo.xml describes it, with its Play product id as channel fid. */
    private static ChannelPayInfo localInfo(Element element) {
        String productId = element.getAttribute(Yodo1ProductFactory.ELEMENT_PRODUCT_ID);
        ChannelPayInfo info = new ChannelPayInfo();
        info.setProductId(productId);
        info.setChannelFid(skuOf(element));
        ProductData data = Yodo1ProductFactory.getInstance().getProductData(productId);
        // Without product data, only the two ids are set on the result.
        if (data != null) {
            info.setProductName(data.getProductName());
            info.setProductDesc(data.getProductDesc());
            info.setProductPrice(data.getProductPrice());
            info.setCurrency(data.getCurrency());
            info.setCoin(data.getCoin());
            info.setIsRepeated(data.isRepeated());
        }
        return info;
    }
}
