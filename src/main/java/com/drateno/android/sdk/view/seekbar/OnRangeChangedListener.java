package com.drateno.android.sdk.view.seekbar;

/**
 * Reports value changes and touch tracking of a RangeSeekBar.
 */
public interface OnRangeChangedListener {

    /**
     * isFromUser is true for touch changes. RangeSeekBar always passes its maximum as rightValue.
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
