/*
 * Draws a circular progress indicator: a faint full ring as track, a white arc from the top
 * sweeping clockwise in proportion to the progress, and the percentage as centered text.
 * setProgress stores a clamped value and invalidates, so onDraw repaints from that one field; the
 * view asks for a 56 dp square unless the parent's measure spec imposes another size.
 */
package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills with the loading progress (0 to 100), the percentage in its middle.
 */
public class LoadingView extends View {
    private static final int SIZE_DP = 56;
    private static final int STROKE_DP = 4;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public LoadingView(Context context) {
        super(context);
        // Stroke widths and text size are given in dp and scaled here to pixels, e.g. a 4 dp
        // stroke is 12 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(STROKE_DP * density);
        mTrackPaint.setColor(0x55FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_DP * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centered on the path, so insetting the oval by half the stroke keeps the
        // ring's outer edge inside the view bounds.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees, which is 12 o'clock; a progress of 25 sweeps 360 * 25 / 100 = 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mProgressPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // far enough to center the glyphs vertically.
        float textY = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", getWidth() / 2f, textY, mTextPaint);
    }
}
