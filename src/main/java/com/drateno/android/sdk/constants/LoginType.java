/*
 * Enumerates login kinds, each carrying an integer code, a display name and a channel code string;
 * getEntry maps an integer back to its constant.
 */
package com.drateno.android.sdk.constants;

/**
 * @Description: 登录类型
 */
public enum LoginType {
    Channel(0,"支付渠道账号登陆", "Channel"), // 支付渠道账号登陆
    Device(1,"设备登陆", "Device"), // 设备登陆
    Google(2,"谷歌账号登陆", "Google"), // 谷歌账号登陆
    Drateno(3,"游道易账号登录", "Drateno"),
    Wechat(4,"微信登录", "WECHAT"), // 微信登录
    Sina(5,"新浪微博登录", "SINA"), // 新浪微博登录
    QQ(6,"QQ登录", "QQ"); // QQ登录

    private final int value;
    private final String channelCode;
    private final String name;

    LoginType(int value, String name, String code) {
        this.value = value;
        this.name = name;
        this.channelCode = code;
    }

    /**
     * Linear search over the constants. Any unknown code, for example 9 or -1, falls back to
     * Channel instead of returning null.
     */
    public static LoginType getEntry(int value) {
        for (LoginType entry : LoginType.values()) {
            if (value == entry.value()) {
                return entry;
            }
        }
        return LoginType.Channel;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the display name rather than the identifier, so printing or concatenating a constant
     * shows that name.
     */
    public String toString() {
        return name;
    }

    public int value() {
        return value;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
