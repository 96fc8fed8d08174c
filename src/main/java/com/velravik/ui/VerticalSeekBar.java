/*
 * Vertical block-style slider view: a touch sets the progress from the touch's vertical position,
 * and onDraw paints a column of blocks from the bottom up, white up to the progress and gray above
 * it. Every constructor calls firstInflate, which installs a touch listener. That listener
 * forwards each event to onTouchReceived, then tells the registered listener when tracking starts
 * on ACTION_DOWN and stops on ACTION_UP. setProgress stores the value, asks for a redraw and
 * reports it. blocksCount is recomputed from the measured height on every draw.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VerticalSeekBar extends View {

    int mProgress = 50;
    int mMax = 100;
    int mBlocksHeight = 8;
    int mBlocksWidth = 24;
    int defaultPadding = 10; // 上下边距
    /**
     * Set only in onDraw; it stays 0 until the first draw.
     */
    int blocksCount; // 共有多少块

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
        firstInflate();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstInflate();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstInflate();
    }

    public void firstInflate() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The progress update runs before the start-tracking callback, so on ACTION_DOWN
                // the listener sees onProgressChanged first.
                boolean result = onTouchReceived(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
                    mListener.onStartTrackingTouch(VerticalSeekBar.this);
                }
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onStopTrackingTouch(VerticalSeekBar.this);
                }
                return result;
            }
        });
    }

    private boolean onTouchReceived(MotionEvent event) {
        // 取到坐标，计算进度
        float x = event.getX();
        float y = event.getY();

        Log.d("xy-progress", x+":"+y);
        // Maps y over the height minus both paddings, with the top near mMax. Height 220 and y 50
        // give (1 - 50/200) * 100 = 75. The result is clamped to 0..mMax, so touches outside that
        // span give the nearest end.
        int progress = (int) ((1 - y / (this.getMeasuredHeight() - defaultPadding * 2)) * mMax);
        progress = Math.max(0, Math.min(mMax, progress));
        setProgress(progress);
        this.postInvalidate();
        // Returning true consumes ACTION_DOWN, so the later MOVE and UP events of the gesture are
        // delivered here too.
        return true;
    }

    public void setProgress(int progress) {
        // The value is stored as given, with no clamping outside the touch path; the listener is
        // notified for calls from code as well as from touches.
        this.mProgress = progress;
        postInvalidate();
        if (mListener != null)
            mListener.onProgressChanged(this, mProgress);
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        blocksCount = calculateBlocksCount();

        drawProgress(canvas);
    }

    /**
     * 计算是有多少块
     * 
     * @return
     */
    public int calculateBlocksCount() {
        // Each block takes its own height plus an equal gap. For example, height 220 with padding
        // 10 gives 200 / 16 = 12 blocks.
        return (this.getMeasuredHeight() - defaultPadding * 2) / (mBlocksHeight * 2);
    }

    /**
     * 画图方法
     * 
     * @param canvas
     */
    public void drawProgress(Canvas canvas) {
        // The share of blocks that are filled, truncated: 12 blocks at progress 50 of 100 give 6.
        int number = (int) ((float) blocksCount * ((float) mProgress / (float) mMax));
        int baseHeight = this.getMeasuredHeight() - defaultPadding;

        Paint nPaint = new Paint();
        nPaint.setColor(Color.WHITE);

        Paint nNoPaint = new Paint();
        nNoPaint.setColor(Color.GRAY);
        int startX = 0;

        for (int i = 0; i <= number; i++) {
            // Block i spans from baseHeight - h(1+2i) down to baseHeight - 2hi. With h = 8, block
            // 0 covers 8 pixels just above the bottom padding and block 1 starts after an 8-pixel
            // gap.
            int startY = baseHeight - mBlocksHeight * (1 + 2 * i);
            canvas.drawRect(startX, startY, startX + mBlocksWidth, startY + mBlocksHeight, nPaint);
        }

        // Blocks number+1 through blocksCount are gray, so blocksCount+1 rects are drawn in total.
        for (int i = number + 1; i <= blocksCount; i++) {
            int startY = baseHeight - mBlocksHeight * (1 + 2 * i);
            canvas.drawRect(startX, startY, startX + mBlocksWidth, startY + mBlocksHeight, nNoPaint);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.mListener = l;
    }

    /**
     * 回调接口
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

}
