/*
 * Builds one shared registry of account plugins named in the basic config. initAccountPlugin reads
 * a comma-separated list of suffixes, loads each matching class by reflection, creates it with its
 * no-argument constructor and stores it under its own channel code, which getPlugin and
 * getAllPlugins then read.
 */
package com.drateno.plugin.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountPluginFactory {
    /**
     * Each configured suffix is appended unchanged, so "A,B" gives classes ending
     * Yodo1AccountPluginA and Yodo1AccountPluginB; a space after a comma becomes part of the class
     * name.
     */
    private static final String PACKAGE_NAME = "com.drateno.plugin.account.channel.Yodo1AccountPlugin";
    private static final String ACCOUNT_CODE = "account_code";
    private static AccountPluginFactory instance;
    /**
     * Set only once a plugin is created, so if every entry fails, a later call retries the whole
     * list.
     */
    private boolean accountInit = false;
    private Map<String, Yodo1AccountPluginBase> _plugins = new HashMap<>();

    private AccountPluginFactory() {

    }

    public static AccountPluginFactory getInstance() {
        if (instance == null) {
            instance = new AccountPluginFactory();
        }
        return instance;
    }

    public Yodo1AccountPluginBase getPlugin(String code) {
        return _plugins.get(code);
    }

    public Map<String, Yodo1AccountPluginBase> getAllPlugins() {
        return this._plugins;
    }

    public void initAccountPlugin(Context context) {
        if (!accountInit) {
            String accountCode = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(ACCOUNT_CODE);
            if (!TextUtils.isEmpty(accountCode)) {
                String[] account = accountCode.split(",");
                for (int i = 0; i < account.length; i++) {
                    try {
                        String name = PACKAGE_NAME + account[i];
                        @SuppressWarnings("rawtypes")
                        Class pluginClazz = Class.forName(name);
                        if (pluginClazz != null) {
                            Class<?> clazz = pluginClazz.asSubclass(Yodo1AccountPluginBase.class);
                            Yodo1AccountPluginBase plugin = (Yodo1AccountPluginBase) clazz.newInstance();
                            // A later plugin reporting the same channel code replaces an earlier
                            // one.
                            _plugins.put(plugin.getChannelCode(), plugin);
                            accountInit = true;
                            Log.i("AccountPluginFactory", " 实例化账号库  " + name + ", 地址 = " + plugin);
                        }
                    } catch (Exception e) {
                        Log.e("AccountPluginFactory", " 实例化账号库   Exception ");
                    }
                }
            }
        }
    }
}
