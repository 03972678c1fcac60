/*
 * Draws a gray track, a blue progress line from the track start to the thumb, and a round thumb,
 * with every position recomputed from padding, width and density on each call so it follows size
 * changes. Touches pass their x through moveThumbTo, which maps it to a clamped value, stores it
 * in leftValue, redraws, and informs the listener. The class has no setter for leftValue, so it
 * only changes through touch. The isLeft flag passed to the listener is always true.
 */
package com.drateno.android.sdk.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with one thumb. The thumb gives the left value, from MIN_VALUE to MAX_VALUE;
 * the right value is always MAX_VALUE. Dragging the thumb reports the new value to the listener.
 */
public class RangeSeekBar extends View {

    private static final float MIN_VALUE = 0;
    private static final float MAX_VALUE = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;
    /**
     * Stays within MIN_VALUE..MAX_VALUE, because moveThumbTo clamps the fraction before deriving
     * it.
     */
    private float leftValue = MIN_VALUE;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 10 dp; at density 2.0 this is 20 px.
     */
    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * The track is inset by the thumb radius at both ends so the thumb circle stays inside the
     * padding even at 0 or 100.
     */
    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        // Worked example: width 300, no padding, density 1 gives a track from 10 to 290; leftValue
        // 25 puts the thumb at 10 + 280 × 0.25 = 80.
        return trackStart() + (trackEnd() - trackStart()) * (leftValue - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thumb diameter plus 8 dp of room, plus vertical padding: 28 dp, or 56 px at density 2.0,
        // before padding. resolveSize still respects an exact size or upper limit from the parent.
        int height = (int) (2 * thumbRadius() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre of the content area between the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = thumbX();
        // The drawing order matters: track first, progress over it, and the thumb on top of both.
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        canvas.drawLine(trackStart(), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it consumes no touch and its parent can handle it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the drag has
                    // started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                // A tap makes the thumb jump straight to the finger, not only a drag.
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL apply the last x before the stop callback, so a cancelled
                // gesture still moves the thumb.
                moveThumbTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumbTo(float x) {
        float width = trackEnd() - trackStart();
        // A zero or negative width, as before layout or when the view is narrower than padding
        // plus two radii, gives fraction 0 and avoids dividing by zero.
        float fraction = width > 0 ? (x - trackStart()) / width : 0;
        // Clamps to 0..1; with the track starting at 10, x = 5 gives a negative fraction, which
        // becomes 0.
        fraction = Math.max(0, Math.min(1, fraction));
        float value = MIN_VALUE + fraction * (MAX_VALUE - MIN_VALUE);
        // An unchanged value skips the redraw and the callback, so dragging past an end reports
        // that end only once.
        if (value == leftValue) {
            return;
        }
        leftValue = value;
        invalidate();
        if (listener != null) {
            // The right value sent is always MAX_VALUE, and isFromUser is always true, because
            // only touches reach this method.
            listener.onRangeChanged(this, leftValue, MAX_VALUE, true);
        }
    }
}
