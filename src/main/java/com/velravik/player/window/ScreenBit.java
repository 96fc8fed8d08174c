/*
 * Represents one screen of a player window that forwards taps to listeners and draws a selection
 * border. Taps go through a ScreenTouch built over this view, whose single and double tap
 * callbacks pass this screen to the click listeners, and the screen touch listener is handed
 * straight to that ScreenTouch. setChecked stores the selected and split flags and invalidates,
 * and dispatchDraw paints the border over the children only when both flags are set.
 */
package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.player.listener.OnSingleClickListener;

/**
 * One screen of a player's window. It passes taps and gestures on to its listeners, with itself
 * as the view, and while the window is split it draws a border when selected.
 */
public class ScreenBit extends Attacher {
    private static final int BORDER_WIDTH = 4;

    private final Paint mBorderPaint = new Paint();
    private final ScreenTouch mTouch;
    /**
     * Position of this screen in the window; it is only stored and returned here.
     */
    private int mScreenBitIndex;
    private boolean mChecked;
    private boolean mSplit;
    private OnSingleClickListener mOnSingleClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;

    public ScreenBit(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(BORDER_WIDTH);
        mBorderPaint.setColor(0xFF00A0E9);
        // The listeners are read when a tap arrives, so setting them after construction still
        // takes effect; while a listener is null its taps are dropped.
        mTouch = new ScreenTouch(this, new ScreenTouch.TapCallback() {
            @Override
            public void onSingleTap(MotionEvent event) {
                if (mOnSingleClickListener != null) {
                    mOnSingleClickListener.onSingleClick(ScreenBit.this);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent event) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick(ScreenBit.this);
                }
            }
        });
    }

    public void setScreenBitIndex(int index) {
        mScreenBitIndex = index;
    }

    public int getScreenBitIndex() {
        return mScreenBitIndex;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        mOnSingleClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    public void setOnScreenTouchListener(OnScreenTouchListener listener) {
        mTouch.setOnScreenTouchListener(listener);
    }

    /**
     * The border shows only for the checked screen of a split window.
     */
    public void setChecked(boolean checked, boolean isSplit) {
        mChecked = checked;
        mSplit = isSplit;
        invalidate();
    }

    /**
     * Only the color changes; the width stays BORDER_WIDTH, which dispatchDraw also uses to
     * compute the inset.
     */
    public void setSelectedBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouch.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the border over the children; an integrated window
        // shows no border, even for the checked screen.
        if (mChecked && mSplit) {
            // The stroke straddles the rect's edge, so insetting by half of the 4 px width, that
            // is 2 px, keeps the whole border inside the view.
            float inset = BORDER_WIDTH / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
        }
    }
}
