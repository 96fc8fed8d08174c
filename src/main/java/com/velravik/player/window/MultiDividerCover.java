package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.velravik.player.entity.MultiChannel;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.player.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the one screen of a recorder's window and divides it into the cells of the channel
 * layout. A tap selects the cell under it; while split the cells are outlined and the selected one
 * bordered. Taps go on to the listeners with the bound screen as the view.
 */
public class MultiDividerCover extends Attacher {
    private final List<MultiChannel> mCells = new ArrayList<>();
    private final Paint mDividerPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final ScreenTouch mTouch;
    private ScreenBit mScreenBit;
    private boolean mOnlyView;
    private boolean mIntegrate;
    private int mSelectedChannel = -1;
    private OnSingleClickListener mOnSingleClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;

    public MultiDividerCover(Context context) {
        super(context);
        mDividerPaint.setStyle(Paint.Style.STROKE);
        mDividerPaint.setStrokeWidth(1);
        mDividerPaint.setColor(Color.DKGRAY);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(0xFF00A0E9);
        mTouch = new ScreenTouch(this, new ScreenTouch.TapCallback() {
            @Override
            public void onSingleTap(MotionEvent event) {
                MultiChannel cell = cellAt(event.getX(), event.getY());
                if (cell != null) {
                    mSelectedChannel = cell.getChannel();
                    invalidate();
                }
                if (mOnSingleClickListener != null) {
                    mOnSingleClickListener.onSingleClick(mScreenBit != null ? mScreenBit : MultiDividerCover.this);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent event) {
                MultiChannel cell = cellAt(event.getX(), event.getY());
                if (cell != null) {
                    mSelectedChannel = cell.getChannel();
                }
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick(mScreenBit != null ? mScreenBit : MultiDividerCover.this);
                }
            }
        });
    }

    /**
     * The screen the cover lies over; taps report it as their view.
     */
    public void bindScreenBit(ScreenBit screenBit) {
        mScreenBit = screenBit;
    }

    /**
     * Shows no cells: the cover only carries the loading and tip overlays.
     */
    public void isOnlyView() {
        mOnlyView = true;
        mCells.clear();
        invalidate();
    }

    /**
     * Shows these cells. The selected channel stays selected if it is among them, else the first
     * cell is.
     */
    public void multiDraw(List<MultiChannel> cells) {
        mOnlyView = false;
        mCells.clear();
        mCells.addAll(cells);
        boolean found = false;
        for (MultiChannel cell : mCells) {
            if (cell.getChannel() == mSelectedChannel) {
                found = true;
                break;
            }
        }
        if (!found && !mCells.isEmpty()) {
            mSelectedChannel = mCells.get(0).getChannel();
        }
        invalidate();
    }

    public void setIntegrate(boolean integrate) {
        mIntegrate = integrate;
        invalidate();
    }

    /**
     * The channel of the selected cell; 0 before any cell was shown.
     */
    public int getSelectedChannel() {
        return mSelectedChannel < 0 ? 0 : mSelectedChannel;
    }

    public void setSelectedBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setSelectedBorderWidth(int width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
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

    private MultiChannel cellAt(float x, float y) {
        for (MultiChannel cell : mCells) {
            if (cell.getRect().contains((int) x, (int) y)) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouch.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOnlyView || mIntegrate || mCells.size() < 2) {
            return;
        }
        for (MultiChannel cell : mCells) {
            Rect rect = cell.getRect();
            canvas.drawRect(rect, mDividerPaint);
            if (cell.getChannel() == mSelectedChannel) {
                float inset = mBorderPaint.getStrokeWidth() / 2f;
                canvas.drawRect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset, mBorderPaint);
            }
        }
    }
}
