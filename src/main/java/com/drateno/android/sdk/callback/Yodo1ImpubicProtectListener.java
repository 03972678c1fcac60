package com.drateno.android.sdk.callback;

/**
 * Events of the playtime keeper (times in seconds).
 */
public interface Yodo1ImpubicProtectListener {
    /**
     * Called once a minute by the keeper; remainingTime is -1 without a limit.
     */
    void onConsumePlaytime(long playedTime, long remainingTime);

    /**
     * code 1: playtime used up; code 2: inside blocked hours.
     */
    void onPlaytimeOver(int code, String msg, long playedTime);

    void onRemainTimeTips(String title, String content);
}
