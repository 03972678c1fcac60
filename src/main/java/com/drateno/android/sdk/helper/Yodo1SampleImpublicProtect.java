/*
 * Handles the age-verification and playtime-limit calls of the bridge with dialogs. Each callback
 * method shows a dialog and, when a button is tapped, sends one of two or three canned JSON
 * replies to the given game object and callback through Yodo1BridgeUtils.sendMessage. Every reply
 * carries a resulType number that tags the kind of answer, plus a code field or a nested data
 * object with the result. setPlaytimeNotifyTime is the one method that sends no reply; it only
 * logs its seconds value. No state is held between calls.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1ImpubicProtectInterface;

public class Yodo1SampleImpublicProtect implements Yodo1ImpubicProtectInterface {

    /**
     * The three buttons send codes 0, 1 and 2. With the format arguments applied, the first yields
     * {"resulType":9001,"code":0,"data":{"age":17,"type":3,"level":0}}, while the other two report
     * age -1 and type 1. The userId is only shown in the dialog text.
     */
    @Override
    public void indentifyUser(String userId, final String gameObject, final String callbackName) {
        final String ret = "{\"resulType\":9001,\"code\":%d,\"data\":{\"age\":%d,\"type\":%d,\"level\":%d}}";
        SampleDialogCallback.showDialog("实名:playerId:" + userId,
                "实名StopGame", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 0, 17, 3, 0));
                    }
                }, "实名ResumeGame", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 1, -1, 1, 0));
                    }
                }, "Dis试玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 2, -1, 1, 0));
                    }
                });
    }

    /**
     * The age argument only appears in the dialog message. Confirm sends code 1 and cancel sends
     * code 0, each with an error text that %s places into the JSON unescaped.
     */
    @Override
    public void createImpubicProtectSystem(int age, final String gameObject, final String callbackName) {
        final String ret = "{\"resulType\":9008,\"code\":%d,\"error\":\"%s\"}";
        SampleDialogCallback.showDialog("创建防沉迷系统:age:"+age,
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 1, "初始化成功"));
                    }}, "取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 0, "防沉迷系统启动失败， 没有发布渠道"));
                    }});
    }

    /**
     * ret and ret2 are sent as they are, without String.format, so they must hold no format
     * specifiers; only ret1 is formatted. ret and ret1 share resulType 9002 but differ in shape:
     * ret nests played_time and remaining_time under data, while ret1 puts played_time at the top
     * level next to code and error. A receiver therefore has to handle both layouts.
     */
    @Override
    public void startPlaytimeKeeper(final String gameObject, final String callbackName) {
        final String ret = "{\"resulType\":9002,\"data\":{\"played_time\":2000,\"remaining_time\":10000}}";
        final String ret1 = "{\"resulType\":9002,\"played_time\":3000,\"code\":%d,\"error\":\"%s\"}";
        final String ret2 = "{\"resulType\":9009,\"data\":{\"title\":\"title\",\"content\":\"content\"}}";
        SampleDialogCallback.showDialog("防沉迷时间开始",
                "成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, ret);
                    }}, "超时", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1,1, "nimen"));
                    }
                }, "提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, ret2);
                    }
                });
    }

    /**
     * The notify interval is only logged; it does not change any reply that startPlaytimeKeeper
     * sends.
     */
    @Override
    public void setPlaytimeNotifyTime(long seconds) {
        Yodo1BridgeUtils.log("seconds:"+seconds);
    }

    /**
     * price is joined into the message by string concatenation, so a price of 6 shows as 6.0.
     * Replies carry resulType 9004, with code 1 on confirm and 0 on cancel.
     */
    @Override
    public void verifyPaymentAmount(double price, final String gameObject, final String callbackName) {
        final String ret1 = "{\"resulType\":9004,\"code\":%d,\"error\":\"%s\"}";
        SampleDialogCallback.showDialog("验证防沉迷消费金额,price:"+ price,
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1,1, "可支付金额并未达到上限"));
                    }}, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1, 0, "付款验证失败， 发布渠道没有传入"));
                    }
                });
    }

    /**
     * Confirm reports remaining_time 5000 with code 1. Cancel reports code 0 and remaining_time
     * -1, so -1 marks the failed query inside the data object.
     */
    @Override
    public void queryPlayerRemainingTime(final String gameObject, final String callbackName) {
        final String ret1 = "{\"resulType\":9005,\"code\":%d,\"error\":\"%s\",\"data\":{\"remaining_time\":%d}}";
        SampleDialogCallback.showDialog("查询防沉迷时间消耗",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1,1, "查询成功", 5000));
                    }}, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1, 0, "查询失败，没有设置过游戏配置", -1));
                    }
                });
    }

    /**
     * Uses the same layout as the remaining-time query but under resulType 9006, with
     * remaining_cost 5000 for the first button and -1 for the second.
     */
    @Override
    public void queryPlayerRemainingCost(final String gameObject, final String callbackName) {
        final String ret1 = "{\"resulType\":9006,\"code\":%d,\"error\":\"%s\",\"data\":{\"remaining_cost\":%d}}";
        SampleDialogCallback.showDialog("查询防沉迷消费额度消耗",
                "有额度", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1,1, "查询成功", 5000));
                    }}, "没额度", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1, 0, "查询失败，没有设置过游戏配置", -1));
                    }
                });
    }

    /**
     * Here the first button sends code 0 and the second sends code 1, the opposite of the
     * confirm-1, cancel-0 order the other two-button methods in this class use. With its arguments
     * applied, the first reply's data holds today_type 1 and template_payment 2. The two template
     * strings are always empty.
     */
    @Override
    public void queryImpubicProtectConfig(final String gameObject, final String callbackName) {
        final String ret1 = "{\"resulType\":9007,\"code\":%d,\"error\":\"%s\",\"data\":{\"today_type\":%d,\"template_playtime\":\"\",\"template_playhours\":\"\",\"template_payment\":%d}}";
        SampleDialogCallback.showDialog("查询防沉迷规则",
                "成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1,0, "nimen", 1, 2));
                    }}, "失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret1, 1, "查询防沉迷规则失败，因为玩家id没有传入", 2, 2));
                    }
                });
    }
}
