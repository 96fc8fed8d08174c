/*
 * Keeps only an angle and a text, set together by setProgress, and works out every size in onDraw
 * from the smaller padded side. That keeps the ring, arc and text in proportion at any view size.
 * A grey track is drawn under the blue arc, and the text is centred both ways.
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
 * The SD card's use as a ring: the used part is an arc from the top, clockwise, over the given
 * angle; the card's capacity is written in the middle.
 */
public class SdCardView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAngle;
    /**
     * Starts empty so onDraw can always draw the text, even before setProgress is called.
     */
    private String mCapacity = "";

    public SdCardView(Context context) {
        super(context);
        init();
    }

    public SdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#1BBEEF"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param angle    the used part in degrees, 0..360
     * @param capacity the text in the middle, e.g. "29.7G"
     */
    public void setProgress(int angle, String capacity) {
        mAngle = Math.max(0, Math.min(360, angle));
        // A null capacity becomes the empty string, so drawText never receives null.
        mCapacity = capacity == null ? "" : capacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking half a stroke off the radius keeps the stroke inside the square. For size 120 the
        // stroke is 10, the radius is 55 and the outer edge is at 60.
        float radius = (size - stroke) / 2f;
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        if (mAngle > 0) {
            // An angle of -90 starts the arc at the top, and the positive sweep runs clockwise.
            // The round cap extends each end by half a stroke, so even a small angle shows a
            // visible dot.
            canvas.drawArc(mOval, -90, mAngle, false, mArcPaint);
        }
        mTextPaint.setTextSize(size / 6f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's visual middle on cy rather than
        // its baseline. Text size is a sixth of the size, so 20 px for size 120.
        canvas.drawText(mCapacity, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
