/*
 * A horizontal seek bar View whose progress is a float from 0 to mMax, mapped linearly onto a
 * track inset by the padding and the thumb radius. Drawing and touch handling use the same
 * trackLeft and trackRight, so a touch at an x lands on the step drawn there. While dragging, the
 * exact position is kept and reported; on release or cancel it is rounded to a whole step before
 * the final callbacks run. The step texts live in a SparseArray keyed by step and are drawn
 * centred under their step.
 */
package com.velravik.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over whole steps from 0 to max (the layout's android:max, default 100) with a text
 * under each step that CustomSectionTextArray labels. Dragging reports onProgressChanged; on
 * release the thumb snaps to the nearest step and getProgressOnActionUp, then
 * getProgressOnFinally report it.
 */
public class CustomSeekBar extends View {
    /**
     * Only android:max is read; it is index 0 of the TypedArray.
     */
    private static final int[] ATTRS = {android.R.attr.max};

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax;
    /**
     * A float so that the thumb can sit between steps while dragging; it is a whole number after
     * release or setProgress.
     */
    private float mProgress;
    private SparseArray<String> mSectionTexts = new SparseArray<>();
    private OnProgressChangedListenerAdapter mListener;

    /**
     * Gets the bar, its step and the exact (not yet snapped) position.
     */
    public abstract static class OnProgressChangedListenerAdapter {
        public abstract void onProgressChanged(CustomSeekBar view, int progress, float progressFloat);

        public abstract void getProgressOnActionUp(CustomSeekBar view, int progress, float progressFloat);

        public abstract void getProgressOnFinally(CustomSeekBar view, int progress, float progressFloat);
    }

    /**
     * Chooses the step texts: gets the number of steps and the default texts (every step's
     * number), returns the texts to show by step.
     */
    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Forced to at least 1 so that drawing and touch never divide by zero; a max of 0 or below
        // becomes 1.
        mMax = Math.max(1, a.getInt(0, 100));
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(Color.parseColor("#DDDDDD"));
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#1BBEEF"));
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
        // The defaults are mMax + 1 texts, one for each step from 0 to max.
        for (int i = 0; i <= mMax; i++) {
            mSectionTexts.put(i, String.valueOf(i));
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax; for example, setProgress(150) with max 100 gives 100. No listener is
        // called here.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListenerAdapter listener) {
        mListener = listener;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray textArray) {
        // The callback gets a copy, so it can edit the array without changing the texts in use; a
        // null result shows no texts at all.
        SparseArray<String> texts = textArray.onCustomize(mMax, mSectionTexts.clone());
        mSectionTexts = texts == null ? new SparseArray<String>() : texts;
        invalidate();
    }

    /**
     * The radius is 8 dp; the track ends are inset by it so the thumb is not cut off at 0 or at
     * max.
     */
    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float trackY() {
        return getPaddingTop() + thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The height is the top padding, the thumb diameter, one and a half text lines and the
        // bottom padding; resolveSize fits this to the parent's height constraint.
        int wanted = (int) (getPaddingTop() + thumbRadius() * 2 + (fm.descent - fm.ascent) * 1.5f + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        // A view no wider than its padding plus two thumb radii has no track to draw on.
        if (right <= left) {
            return;
        }
        float y = trackY();
        // For example, with left 20, right 220 and progress 25 of 100, x = 20 + 200 * 25 / 100 =
        // 70.
        float x = left + (right - left) * mProgress / mMax;
        canvas.drawLine(left, y, right, y, mTrackPaint);
        canvas.drawLine(left, y, x, y, mProgressPaint);
        canvas.drawCircle(x, y, thumbRadius(), mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline sits one text line (descent minus ascent) below the bottom of the thumb.
        float textY = y + thumbRadius() - fm.ascent + fm.descent;
        for (int i = 0; i < mSectionTexts.size(); i++) {
            int step = mSectionTexts.keyAt(i);
            // Keys returned by onCustomize that fall outside 0..mMax are skipped.
            if (step < 0 || step > mMax) {
                continue;
            }
            canvas.drawText(mSectionTexts.valueAt(i), left + (right - left) * step / mMax, textY, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = trackLeft();
        float right = trackRight();
        if (right <= left) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a parent, such as a scrolling container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // The touch x is mapped onto the track and clamped; for example, with left 20,
                // right 220 and max 10, a touch at x 130 gives 5.5.
                mProgress = Math.max(0, Math.min(mMax, (event.getX() - left) / (right - left) * mMax));
                invalidate();
                if (mListener != null) {
                    // The step reported is the nearest one; 5.5 rounds to 6.
                    mListener.onProgressChanged(this, Math.round(mProgress), mProgress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                float exact = mProgress;
                // Snaps to the nearest step. getProgressOnActionUp then gets the position from
                // before the snap, and getProgressOnFinally gets the snapped one.
                mProgress = Math.round(mProgress);
                invalidate();
                if (mListener != null) {
                    mListener.getProgressOnActionUp(this, (int) mProgress, exact);
                    mListener.getProgressOnFinally(this, (int) mProgress, mProgress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
