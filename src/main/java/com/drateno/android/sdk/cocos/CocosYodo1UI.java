/*
 * Shows the exit and more-games screens on the UI thread of the activity stored by init, which
 * CocosYodo1SDK.initSDK calls. exitGame reports the outcome to native code by passing the
 * callback's flag to CocosYodo1SDK.exit; the extra value and message are dropped.
 */
package com.drateno.android.sdk.cocos;

import android.app.Activity;

import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

public class CocosYodo1UI {

    static Activity mainactivity;

    public CocosYodo1UI() {
    }

    public static void init(Activity activity) {
        mainactivity = activity;
    }

    public static void exitGame() {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Game.exit(mainactivity, new ChannelSDKCallback() {
                    @Override
                    public void onResult(int flag, int extra, String message) {
                        CocosYodo1SDK.exit(flag);
                    }
                });
            }
        });
    }

    public static void moreGame() {
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {
                Yodo1Game.moreGame(mainactivity);
            }
        });
    }
}
