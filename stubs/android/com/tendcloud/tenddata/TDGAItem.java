// A stand-in for TalkingData's TDGAItem, used by Yodo1AnalyticsForTalkingData: records the calls.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.record("TDGAItem.onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.record("TDGAItem.onUse " + item + " " + itemNumber);
    }
}
