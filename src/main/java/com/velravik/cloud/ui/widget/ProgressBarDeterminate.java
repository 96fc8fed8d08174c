/*
 * Draws one filled rectangle from the left edge in a fixed colour. setProgress stores a clamped
 * value and requests a redraw. onDraw turns that value into a share of the view's width.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar that fills from the left with the page load progress, 0 to 100.
 */
public class ProgressBarDeterminate extends View {
    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public ProgressBarDeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#0acc7a"));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        // Redrawing only on a change skips needless invalidate calls when the same progress is
        // reported repeatedly.
        if (clamped != mProgress) {
            mProgress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division gives the share. At a progress of 37 on a 200 px wide view, right = 200 *
        // 0.37 = 74 px; integer division would give 0 for every value below 100.
        float right = getWidth() * (mProgress / (float) MAX);
        canvas.drawRect(0, 0, right, getHeight(), mPaint);
    }
}
