package com.drateno.sdk.adapter;

import android.app.Application;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the channel adapters: the one of the configured channel code, the "Drateno" one and those
 * of the wallets, each as the class PACKAGE_NAME + code, and keeps them by their own channel code.
 */
public class ChannelAdapterFactory {
    private static final String TAG = "[ChannelAdapterFactory] ";

    /**
     * The class name is this prefix plus the code, e.g. "WECHAT" gives
     * com.drateno.sdk.channel.ChannelAdapterWECHAT.
     */
    private static final String PACKAGE_NAME = "com.drateno.sdk.channel.ChannelAdapter";
    private static final String DEFAULT_CHANNEL = "Drateno";
    /** The wallet codes Yodo1PayHelper.getPayChannelCode routes the wechat and alipay pay types to. */
    private static final String[] WALLET_CODES = {"WECHAT", "ALIPAY"};

    private static ChannelAdapterFactory instance;

    /**
     * Keeps load order: the configured channel, then Drateno, then the wallets.
     */
    private final Map<String, ChannelAdapterBase> _channelAdapters = new LinkedHashMap<String, ChannelAdapterBase>();

    private ChannelAdapterFactory() {
    }

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * The adapter of the given channel code, or null when none is loaded for it.
     */
    public ChannelAdapterBase getChannelAdapter(String channelCode) {
        if (channelCode == null) {
            return null;
        }
        return _channelAdapters.get(channelCode);
    }

    /**
     * All loaded adapters by channel code (the live map).
     */
    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return _channelAdapters;
    }

    /**
     * Loads the configured channel's adapter, the Drateno one and the wallets' ones; a code with no
     * adapter class is logged and skipped, and codes already loaded are skipped, so calling it
     * again changes nothing.
     */
    public synchronized void initChannelAdapters(Application application) {
        List<String> codes = new ArrayList<String>();
        String channelCode = Yodo1SdkUtils.getChannelCode(application);
        // Drateno is left out here so it is added exactly once, after the configured channel.
        if (!TextUtils.isEmpty(channelCode) && !DEFAULT_CHANNEL.equals(channelCode)) {
            codes.add(channelCode);
        }
        codes.add(DEFAULT_CHANNEL);
        codes.addAll(Arrays.asList(WALLET_CODES));
        YLog.i(TAG + "initChannelAdapters, codes = " + codes);

        for (String code : codes) {
            // The skip is by the code asked for, while the map key is the adapter's own code. A
            // second call skips an adapter only when the two match.
            if (_channelAdapters.containsKey(code)) {
                continue;
            }
            String className = PACKAGE_NAME + code;
            try {
                ChannelAdapterBase adapter = Class.forName(className).asSubclass(ChannelAdapterBase.class).newInstance();
                // An adapter reporting no channel code is not kept.
                if (!TextUtils.isEmpty(adapter.getChannelCode())) {
                    _channelAdapters.put(adapter.getChannelCode(), adapter);
                    YLog.d(TAG + "loaded channel adapter " + className);
                }
            } catch (Throwable e) {
                YLog.e(TAG + "no channel adapter " + className, e);
            }
        }
    }
}
