/*
 * Stands in for a payment channel by answering each bridge call with a choice dialog. Each method
 * passes a message and labelled button listeners to SampleDialogCallback.showDialog. The listener
 * of the chosen button sends a fixed JSON reply through Yodo1BridgeUtils.sendMessage to a game
 * object and callback name. The resulType of a reply depends only on the method (2001 for every
 * purchase overload, 2002 to 2006 for the query methods, 2013 and 2014 for the delivery notices).
 * The code depends only on the button: 1 for 成功, 0 for 失败 and, in purchases alone, 2 for 取消. Every
 * purchase overload also records its target in two fields, which the delivery notices reuse
 * because they receive no target of their own.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;

import java.util.Arrays;

/**
 * Besides the last purchase target it keeps no state, and every reply payload is a string literal,
 * so the orderId, payType and uniformProductId a game receives are the same whatever product or
 * pay type it asked for.
 */
public class Yodo1SamplePayment implements Yodo1PaymentInterface{

    /**
     * Callback name from the most recent purchase overload, read only by sendGoods and
     * sendGoodsFail when one of their buttons is clicked; it stays null until some purchase
     * overload has run.
     */
    private String  purchaseCallback;
    /**
     * Receiving game object name from the most recent purchase, paired with purchaseCallback. A later
     * purchase overwrites both fields.
     */
    private String  purchaseGameObject;
    /**
     * Records the target in the fields before showing the dialog, so a later sendGoods or
     * sendGoodsFail, which gets no game object or callback of its own, replies to this same pair.
     */
    @Override
    public void purchase(final String productId, final String gameObjcet, final String callback) {

        purchaseCallback=callback;
        purchaseGameObject=gameObjcet;

        // The three listeners use the captured parameters, not the fields, so a purchase started
        // later, which overwrites the fields, does not redirect the reply of a dialog that is
        // still open.
        SampleDialogCallback.showDialog("productId:"+productId, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: clicking 成功 sends resulType 2001 with code 1, and orderId 1000000 and
                // uniformProductId 1234567, both fixed rather than taken from productId.
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消 replies with code 2, a value that only the purchase dialogs send; the query
                // and delivery dialogs offer just two buttons.
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Shows the same message, productId:<id>, and sends the same three replies as the first
     * purchase overload; it also overwrites the shared target fields.
     */
    @Override
    public void purchase(final String productId, final double discount, final String gameObjcet, final String callback) {

        purchaseCallback=callback;
        purchaseGameObject=gameObjcet;

        SampleDialogCallback.showDialog("productId:"+productId, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * The message puts the pay-type JSON after the product ID, e.g. productId:gold
     * payTypeValueJson:{}; the target bookkeeping and the three replies match the other purchase
     * overloads.
     */
    @Override
    public void purchase(final String payTypeValueJson, final String productId, final String gameObjcet, final String callback) {

        purchaseCallback=callback;
        purchaseGameObject=gameObjcet;

        SampleDialogCallback.showDialog("productId:"+productId+" payTypeValueJson:"+payTypeValueJson, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Two buttons only: 成功 sends resulType 2003 with code 1 and 失败 sends the same with code 0;
     * data is a fixed string whatever products exist, and the target fields are neither read nor
     * written.
     */
    @Override
    public void requestProductsData(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("requestProductsData", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Sends the same two 2003 replies as requestProductsData; productId only changes the message,
     * e.g. requestProductsDataById:gold.
     */
    @Override
    public void requestProductsDataById(final String productId, final String gameObjcet, final String callback) {

        SampleDialogCallback.showDialog("requestProductsDataById:"+productId, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Same two-button pattern with resulType 2005; the reply goes to the given game object and
     * callback, not to the stored purchase target.
     */
    @Override
    public void queryMissOrder(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("queryMissOrder", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2005,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2005,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * //发送订单已经发货成功通知    --> 2013 通知
     */
    @Override
    public void sendGoods(final String[] orders) {
        // Arrays.toString prints the IDs as e.g. orders:[a1, b2], and prints null for a null
        // array, so logging never throws here.
        Yodo1BridgeUtils.log("orders:"+ Arrays.toString(orders));
        SampleDialogCallback.showDialog("发送发货成功通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The target fields are read when the button is clicked, not when sendGoods is
                // called, so a purchase started in between makes this 2013 reply go to that newer
                // target; before any purchase both are null.
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2013,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2013,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * //发送订单已经发货成功通知    --> 2013 通知
     */
    @Override
    public void sendGoods(final String order) {
        // Same dialog and 2013 replies as the array form; the single ID is concatenated into the
        // log as given.
        Yodo1BridgeUtils.log("orders:"+order);
        SampleDialogCallback.showDialog("发送发货成功通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2013,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2013,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * //发送订单发货失败通知 --> 2014 通知
     */
    @Override
    public void sendGoodsFail(final String[] orders) {
        Yodo1BridgeUtils.log("orders:"+Arrays.toString(orders));
        SampleDialogCallback.showDialog("发送发货失败通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This form replies with only resulType, code and an empty error field, while
                // sendGoodsFail(String) sends the purchase-shaped payload with the same resulType
                // 2014.
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2014,\"code\":1,\"error\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2014,\"code\":0,\"error\":\"\"}");
            }
        });
    }

    /**
     * //发送订单发货失败通知 --> 2014 通知
     */
    @Override
    public void sendGoodsFail(final String order) {
        Yodo1BridgeUtils.log("orders:"+order);
        SampleDialogCallback.showDialog("发送发货失败通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons reuse the purchase payload fields with resulType 2014, so only
                // code, 1 or 0, differs between them.
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2014,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseGameObject, purchaseCallback, "{\"resulType\":2014,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Target bookkeeping and replies as in the other purchase overloads; the message lists the
     * inputs, e.g. productId:gold payType:3 extra:x, while the reply's payType is the literal 2
     * for any payType passed.
     */
    @Override
    public void purchase(final String productId, final int payType, final String extra, final String gameObjcetName, final String callbackName){
        purchaseCallback=callbackName;
        purchaseGameObject=gameObjcetName;

        SampleDialogCallback.showDialog("productId:"+productId+" payType:"+payType+" extra:"+extra, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * 渠道支持的支付类型列表
     */
    @Override
    public String getPayTypeList() {
        // A constant JSON object with the four keys wechat, alipay, channel and carriers, each set
        // to 1; no dialog is shown and nothing is sent to the game.
        return "{\"wechat\":1,\"alipay\":1,\"channel\":1,\"carriers\":1}";
    }


    /**
     * The message shows productId, discount and extra, e.g. productId:gold discount:0.8 extra:x;
     * fields and replies work as in the other purchase overloads.
     */
    @Override
    public void purchase(final String productId, final double discount, final int payType, final String extra, final String gameObjcetName, final String callbackName) {

        purchaseCallback=callbackName;
        purchaseGameObject=gameObjcetName;

        SampleDialogCallback.showDialog("productId:"+productId+" discount:"+discount+" extra:"+extra, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Two-button pattern with resulType 2006 sent to the given target.
     */
    @Override
    public void querySubscriptions(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("querySubscriptions", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2006,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the 失败 reply adds a serverTime field; the 成功 reply carries just resulType,
                // code and data.
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2006,\"code\":0,\"data\":\"{}}\"," +
                        "\"serverTime\":1767184128000}");
            }
        });
    }

    /**
     * Two-button pattern with resulType 2002, sent to the given names rather than the stored
     * purchase target.
     */
    @Override
    public void restorePurchases(final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("restorePurchases", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2002,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2002,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Two-button pattern with resulType 2004, sent to the given names rather than the stored
     * purchase target.
     */
    @Override
    public void verifyPurchases(final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("verifyPurchases", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2004,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2004,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }
}
