package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.entity.Yodo1ImpubicProtectConfig;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * The protection rules that apply to the player today.
 */
public interface Yodo1QueryImpubicProtectConfigCallback {
    /**
     * todayType is null before the templates load, or for a today_type other than 1 or 2. config
     * is null on failure.
     */
    void onResult(Yodo1ResultCallback.ResultCode code, TodayType todayType, Yodo1ImpubicProtectConfig config, String msg);

    /**
     * Whether today is a workday or a holiday (the rules differ).
     */
    enum TodayType {
        Workday(1),
        Holiday(2);

        private final int value;

        TodayType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
