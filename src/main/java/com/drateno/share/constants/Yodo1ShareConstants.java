/*
 * Holds the config key that the adapter factory reads for its comma-separated adapter list. It
 * also checks whether the app for an SNS type is on the device: it maps the type to one fixed
 * package name, then searches the device's installed packages for it.
 */
package com.drateno.share.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 常量
 */
public class Yodo1ShareConstants {

    //配置项：插件地址
    public final static String CONFIG_KEY_SHARE_CODE = "share_code";

    /**
     * 该渠道是否有安装
     */
    public static boolean isShareChannelInstall(Context context, Yodo1SNSType snsType) {
        // An empty pkg stands for a type with no known app, and that yields false. A null snsType
        // makes the switch throw NullPointerException before this default matters.
        String pkg = "";
        switch (snsType) {
            // Both Weixin types fall through to one shared package name, so they always give the
            // same answer.
            case Yodo1SNSTypeWeixinMoments:
            case Yodo1SNSTypeWeixinContacts:
                pkg = "com.tencent.mm";
                break;

            case Yodo1SNSTypeTencentQQ:
                pkg = "com.tencent.mobileqq";
                break;

            case Yodo1SNSTypeSinaWeibo:
                pkg = "com.sina.weibo";
                break;

            case Yodo1SNSTypeFacebook:
                pkg = "com.facebook.katana";
                break;

            case Yodo1SNSTypeTwitter:
                pkg = "com.twitter.android";
                break;

            case Yodo1SNSTypeInstagram:
                pkg = "com.instagram.android";
                break;

            default:
                break;
        }
        // The branch returns the lookup result as it is; the extra code only adds a debug log when
        // the package is found.
        if (!TextUtils.isEmpty(pkg)) {
            if (isAvilible(context, pkg)) {
                YLog.d("type==" + snsType.getValue() + "  pkg==" + pkg);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Copies every installed package name into a list, then compares each one case-insensitively
     * with packageName. The work grows with the number of installed packages on each call.
     */
    private static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flag 0 asks for basic package info only, which is enough because only packageName is
        // read.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名

        for (int i = 0; i < pinfo.size(); i++) {
            pName.add(pinfo.get(i).packageName);
        }
        for (int i = 0; i < pName.size(); i++) {
            if (pName.get(i).equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

}
