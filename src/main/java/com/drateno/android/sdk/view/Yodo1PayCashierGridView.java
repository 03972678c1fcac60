package com.drateno.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pay-type grid of the cashier sheet. It does not scroll: it measures to the full height of its
 * rows, so the sheet (WRAP_CONTENT) grows with the number of pay types.
 */
public class Yodo1PayCashierGridView extends GridView {

    public Yodo1PayCashierGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest height a measure spec can carry; AT_MOST lets the grid lay out every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the parent's width spec passes through unchanged, so
        // the grid still takes the sheet's width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
