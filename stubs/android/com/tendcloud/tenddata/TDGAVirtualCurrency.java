// A stand-in for TalkingData's TDGAVirtualCurrency, used by Yodo1AnalyticsForTalkingData: records the calls.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.record("TDGAVirtualCurrency.onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("TDGAVirtualCurrency.onChargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.record("TDGAVirtualCurrency.onReward " + virtualCurrencyAmount + " " + reason);
    }
}
