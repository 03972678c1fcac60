/*
 * Gives each share platform a single bit, so any set of platforms fits in one int. For example,
 * WeixinContacts (2) | Facebook (16) = 18.
 */
package com.drateno.share.constants;

/**
 * @desc 分享平台。每个平台占一位，ChannelShareInfo 的 shareplatform 是这些值的按位或，
 * Yodo1SNSTypeAll 是七个平台的按位或。
 */
public enum Yodo1SNSType {
    Yodo1SNSTypeNone(0),
    Yodo1SNSTypeWeixinMoments(1),
    Yodo1SNSTypeWeixinContacts(1 << 1),
    Yodo1SNSTypeTencentQQ(1 << 2),
    Yodo1SNSTypeSinaWeibo(1 << 3),
    Yodo1SNSTypeFacebook(1 << 4),
    Yodo1SNSTypeTwitter(1 << 5),
    Yodo1SNSTypeInstagram(1 << 6),
    /**
     * (1 << 7) - 1 = 127 sets bits 0 to 6, so masking any single platform against it is non-zero.
     * None is 0 and matches no platform.
     */
    Yodo1SNSTypeAll((1 << 7) - 1);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
