package com.drateno.share;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.share.constants.Yodo1ShareConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 分享插件工厂类
 */
public class Yodo1ShareAdapterFactory {

    private final String PACKAGE_NAME = "com.drateno.sdk.share.ShareAdapter";

    /**
     * Keyed by each adapter's getShareCode(); a later adapter with the same code replaces an
     * earlier one.
     */
    private Map<String, ShareAdapterBase> _shareAdapters = new HashMap<String, ShareAdapterBase>();


    private static Yodo1ShareAdapterFactory instance;

    private Yodo1ShareAdapterFactory() {

    }

    /**
     * Lazy singleton without synchronization; first use from two threads at once could create two
     * factories with separate maps.
     */
    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    /**
     * 获得指定的适配器
     *
     * @param shareCode :默认：Drateno <br />
     *                  其 他：ShareAdapter<br />
     */
    public ShareAdapterBase getShareAdapter(String shareCode) {
        return _shareAdapters.get(shareCode);
    }

    /**
     * 获得所有的适配器
     */
    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        // Returns the live map, not a copy, so callers' changes affect lookups.
        return _shareAdapters;
    }


    /**
     * 初始化插件的实例化
     */
    public void initShareAdapters(Context context) {

        // The configured list is comma separated; each entry is appended to PACKAGE_NAME to form a
        // class name, e.g. "TXWX" gives com.drateno.sdk.share.ShareAdapterTXWX.
        String shareCodes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(Yodo1ShareConstants.CONFIG_KEY_SHARE_CODE);

        String channelCode = Yodo1SdkUtils.getChannelCode(context);
        // The channel code is added unless empty or "Drateno", and "Drateno" is always appended last,
        // so it is loaded even with no config.
        if (!TextUtils.isEmpty(channelCode) && !channelCode.equals("Drateno")) {
            shareCodes = shareCodes + "," + channelCode;
        }
        shareCodes = shareCodes + ",Drateno";
        YLog.i("ShareAdapterFactory , classStr = " + shareCodes);
        if (!TextUtils.isEmpty(shareCodes)) {

            // Entries are not trimmed, so a space after a comma becomes part of the class name and
            // that class is not found.
            String[] cs = shareCodes.split(",");
            for (int i = 0; i < cs.length; i++) {

                // Missing classes, classes not extending ShareAdapterBase, and constructor
                // failures are all swallowed, so a bad entry just leaves no adapter for it.
                try {
                    String className = PACKAGE_NAME + cs[i];

                    Class<?> clazz = Class.forName(className);
                    Class<? extends ShareAdapterBase> pClazz = clazz.asSubclass(ShareAdapterBase.class);
                    ShareAdapterBase tmp = pClazz.newInstance();

                    // Only adapters with a non-empty share code are kept; the map key is that
                    // code, not the config entry text.
                    if (!TextUtils.isEmpty(tmp.getShareCode())) {
                        _shareAdapters.put(tmp.getShareCode(), tmp);
                        YLog.d("ShareAdapterFactory --- 实例化分享SDK" + className + ", 地址 = " + tmp);
                    }

                } catch (Exception e) {

                }
            }
        }

    }
}
