/*
 * Splits the padded height into 26 equal cells, one per letter, and uses the same cell height to
 * draw the letters and to hit-test touches. mSelected is shared between drawing and touch
 * handling: it highlights the touched letter and remembers which letter to report on release. The
 * listener hears a letter once each time the finger enters a new cell, and once more when the
 * gesture ends.
 */
package com.velravik.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside a list: touching or sliding over a letter reports it; lifting the finger
 * reports the last letter with isTouched false.
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner mListener;
    /**
     * -1 means no letter is under the finger, so nothing is highlighted and nothing is reported on
     * release.
     */
    private int mSelected = -1;

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String selectedItem);
    }

    public SlideBar(Context context) {
        super(context);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        if (cellHeight <= 0) {
            return;
        }
        // The text fits 80% of either the cell height or the view width, whichever is smaller, so
        // letters neither overlap nor overflow a narrow bar.
        mPaint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#1BBEEF") : Color.GRAY);
            float cy = getPaddingTop() + cellHeight * (i + 0.5f);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        if (cellHeight <= 0) {
            return false;
        }
        // With 520 px of content and no padding a cell is 20 px, so y = 45 gives index 2, "C". The
        // clamp maps a finger dragged above or below the bar to A or Z.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on a change keeps a finger resting inside one cell from sending
                // the same letter on every move event.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                // Returning true on ACTION_DOWN is what makes the view receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up event with no letter selected reports nothing, and the selection resets
                // either way, so the next gesture starts fresh.
                if (mListener != null && mSelected >= 0) {
                    mListener.onTouchLetterChange(false, LETTERS[mSelected]);
                }
                mSelected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
