package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.YLog;

/**
 * One channel: names the adapter classes of its account, basic, pay and UI parts and creates one
 * instance of each on first use. Where a channel names no class, the UI part is a plain
 * UIAdapterBase (its exit still calls back) and the account part a plain AccountAdapterBase, so
 * neither is ever null; the pay part stays null.
 */
public abstract class ChannelAdapterBase {
    private static final String TAG = "[ChannelAdapterBase] ";

    private AccountAdapterBase accountAdapter;
    private BasicAdapterBase basicAdapter;
    private PayAdapterBase payAdapter;
    private UIAdapterBase uiAdapter;

    /**
     * The basic part has no fallback, so getBasicAdapter returns null when this class cannot be
     * created.
     */
    public abstract Class<?> getBasicAdapterClass();

    public abstract String getChannelCode();

    public abstract String getSDKVersion();

    public Class<?> getAccountAdapterClass() {
        return AccountAdapterBase.class;
    }

    public Class<?> getPayAdapterClass() {
        return null;
    }

    public Class<?> getUIAdapterClass() {
        return UIAdapterBase.class;
    }

    /**
     * Null means the channel has no such part. The base class creates none of these three.
     */
    public Class<?> getCommunityAdapterClass() {
        return null;
    }

    public Class<?> getExtraAdapterClass() {
        return null;
    }

    public Class<?> getPushAdapterClass() {
        return null;
    }

    /**
     * Synchronized, so concurrent callers share one instance per part.
     */
    public synchronized AccountAdapterBase getAccountAdapter() {
        if (accountAdapter == null) {
            accountAdapter = create(getAccountAdapterClass(), AccountAdapterBase.class);
            // The channel's class failed or was not named. The plain base keeps callers free of
            // null checks.
            if (accountAdapter == null) {
                accountAdapter = new AccountAdapterBase();
            }
        }
        return accountAdapter;
    }

    public synchronized BasicAdapterBase getBasicAdapter() {
        if (basicAdapter == null) {
            basicAdapter = create(getBasicAdapterClass(), BasicAdapterBase.class);
        }
        return basicAdapter;
    }

    public synchronized PayAdapterBase getPayAdapter() {
        if (payAdapter == null) {
            payAdapter = create(getPayAdapterClass(), PayAdapterBase.class);
        }
        return payAdapter;
    }

    public synchronized UIAdapterBase getUIAdapter() {
        if (uiAdapter == null) {
            uiAdapter = create(getUIAdapterClass(), UIAdapterBase.class);
            if (uiAdapter == null) {
                uiAdapter = new UIAdapterBase();
            }
        }
        return uiAdapter;
    }

    /**
     * Instantiates clazz through its public no-argument constructor; null when no class is named,
     * the class is not a kind of base, or the constructor fails.
     */
    private <T> T create(Class<?> clazz, Class<T> base) {
        if (clazz == null) {
            return null;
        }
        try {
            // asSubclass throws for a class that is not a kind of base. newInstance needs a public
            // no-argument constructor. Both failures are caught below.
            return clazz.asSubclass(base).newInstance();
        } catch (Exception e) {
            YLog.e(TAG + "channel " + getChannelCode() + ": cannot create " + clazz.getName(), e);
            return null;
        }
    }
}
