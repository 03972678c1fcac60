/*
 * Enumerates payment methods, each with a display name and an integer code from 1 to 4; getEntry
 * maps a code back to its constant.
 */
package com.drateno.android.sdk.constants;

public enum  PayType {
    wechat("微信支付", 1),
    alipay("支付宝", 2),
    channel("渠道支付", 3),
    carriers("短信支付", 4);

    private final String name;
    private final int value;

    PayType(String name,  int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Unknown codes such as 0 or 5 fall back to channel instead of returning null.
     */
    public static PayType getEntry(int value) {
        for (PayType entry : PayType.values()) {
            if (value == entry.val()) {
                return entry;
            }
        }
        return PayType.channel;
    }

    public int val() {
        return this.value;
    }

    public String getName()
    {
        return this.name;
    }
}
