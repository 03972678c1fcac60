/*
 * Simulates sharing with a two-button dialog whose listeners send resulType 4001 with snsType 1 to
 * the given game object and callback: the 分享成功 button sends code 1 and the 分享失败 button code 0. The
 * game object and callback are taken from the parameters, and each listener sends one fixed
 * payload.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1ShareInterface;

/**
 * //示例分享实现，通过对话框模拟分享结果
 */
public class Yodo1SampleShare implements Yodo1ShareInterface{


    @Override
    public void share(final String gameObject, final String callbackName, String extra) {
        SampleDialogCallback.showDialog("分享Api", "分享成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"resulType\":4001,\"code\":1,\"snsType\":1}");
            }
        }, "分享失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"resulType\":4001,\"code\":0,\"snsType\":1}");

            }
        });
    }

}
