/*
 * Entry point for the host activity. initSDK stores the activity, starts the game SDK with the app
 * key and hands the same activity to the account, payment and UI wrappers, while the lifecycle
 * methods pass activity events straight to Yodo1Game. The four native methods have no Java body
 * and receive results from those wrappers.
 */
package com.drateno.android.sdk.cocos;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.open.Yodo1Game;

public class CocosYodo1SDK {
    public static Activity mainActivity;

    public CocosYodo1SDK() {
    }

    public static native void exit(int state);
    public static native void payState(int code, String productId);
    public static native void requestProductInfo(final String productId,final String channelFid,final String productName,final String productDesc,final double productPrice,final String currency);
    public static native void queryMissOrder( String productId,final String orderId);

    /*SDK初始化*/
    public static void initSDK(final Activity mainActivity, final String appKey) {
        // The order is Yodo1Game.onCreate, then initSDK with the app key, then the wrappers. The
        // payment wrapper's init also registers its purchase listener, so purchase callbacks reach
        // native code only after this call.
        CocosYodo1SDK.mainActivity = mainActivity;
        Yodo1Game.onCreate(mainActivity);

        Yodo1Game.initSDK(mainActivity, appKey);
        CocosYodo1UserAccount.init(mainActivity);
        CocosYodo1Payment.init(mainActivity);
        CocosYodo1UI.init(mainActivity);
    }
    /*为用户设置是否同意隐私政策*/
    public static void setUserConsent(final boolean isAgree){
        Yodo1Game.setUserConsent(isAgree);
    }
    /*设置当前用户属于得到监护人同意
     * @param isAgree GDPR隐私政策判定,true:年龄小于设置的同意年龄，必须得到监护人同意
     */
    public static void setTagForUnderAgeOfConsent(final boolean isAgree){
        Yodo1Game.setTagForUnderAgeOfConsent(isAgree);
    }

    /**
     * Each lifecycle method forwards its arguments unchanged to the matching Yodo1Game call and is
     * invoked from the corresponding activity callback.
     */
    public static void onResume(Activity activity) {
        Yodo1Game.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Yodo1Game.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        Yodo1Game.onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Yodo1Game.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
