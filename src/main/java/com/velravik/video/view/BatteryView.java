/*
 * Draws an outline, a nub and a level bar, all derived from the padded content size in onDraw.
 * setPower and setColor only store a value and invalidate, so the next draw picks it up. The
 * outline and nub are always white, and only the fill colour can be changed.
 */
package com.velravik.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon: an outline with a nub on the right, filled from the left to the power level
 * (0..100) in the level's colour.
 */
public class BatteryView extends View {
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPower = 100;

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.WHITE);
        mFillPaint.setColor(Color.WHITE);
        mNubPaint.setColor(Color.WHITE);
    }

    /**
     * Clamped to 0..100.
     */
    public void setPower(int power) {
        // For example, 150 becomes 100 and -5 becomes 0, so the fill width computed in onDraw
        // stays between zero and the full inner width.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The stroke is a tenth of the height but never under one pixel, and the nub takes a tenth
        // of the width. For a 100x50 view with no padding, the stroke is 5 and the nub is 10.
        float stroke = Math.max(1f, height / 10f);
        float nub = width / 10f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        mOutlinePaint.setStrokeWidth(stroke);
        // Body
        mRect.set(left + stroke / 2, top + stroke / 2, left + width - nub - stroke / 2, top + height - stroke / 2);
        canvas.drawRoundRect(mRect, stroke, stroke, mOutlinePaint);
        // The half-stroke insets keep the whole outline inside the view. In the 100x50 example the
        // body runs from 2.5 to 87.5, and the nub is drawn from 90 to 100 across the middle third
        // of the height.
        float bodyRight = mRect.right;
        // Nub
        mRect.set(bodyRight + stroke / 2, top + height / 3, left + width, top + height * 2 / 3);
        canvas.drawRect(mRect, mNubPaint);
        // Level
        float inset = stroke * 1.5f;
        // With inset 7.5 the full width is (87.5 - 15 + 2.5) = 75, so power 50 fills 37.5 px. At
        // 100 the fill ends at 82.5, leaving the same 2.5 px gap inside the stroke on both sides.
        // Power 0 gives 0 and draws no fill.
        float fillWidth = (bodyRight - left - inset * 2 + stroke / 2) * mPower / 100f;
        if (fillWidth > 0) {
            mRect.set(left + inset, top + inset, left + inset + fillWidth, top + height - inset);
            canvas.drawRect(mRect, mFillPaint);
        }
    }
}
