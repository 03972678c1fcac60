/*
 * Submits the player's id to the user center. submitUser logs the id, then on the UI thread of the
 * activity stored by init it wraps the id in a new User with only the player id set and passes
 * that user on.
 */
package com.drateno.android.sdk.cocos;

import android.app.Activity;

import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;

public class CocosYodo1UserAccount {

    static Activity mainactivity;

    public CocosYodo1UserAccount() {
    }

    public static void init(Activity activity) {
        mainactivity = activity;
    }

    public static void submitUser(String uid) {
        YLog.d("uid==" + uid);
        mainactivity.runOnUiThread(new Runnable() {
            public void run() {

                User user = new User();
                user.setPlayerId(uid);
                Yodo1UserCenter.sumbitUser(mainactivity, user);
            }
        });
    }
}
