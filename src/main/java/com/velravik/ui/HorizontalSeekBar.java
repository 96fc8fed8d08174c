/*
 * Draws a horizontal row of fixed-size blocks whose filled share follows a progress value from 0
 * to mMax, and lets the user set that value by touch. A touch goes through onTouchReceived to
 * setProgress, which stores the value, requests a redraw and notifies the listener; onDraw then
 * recounts the blocks and paints them. The geometry comes from mWidth, set by setBarWidth, rather
 * than from the measured view width. The direction flag swaps which side is filled and mirrors the
 * value that getProgress reports.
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

public class HorizontalSeekBar extends View {
  int defaultPadding = 1;
  int mProgress = 50;
  int mMax = 100;
  /**
   * mBlocksHeight is used as each block's horizontal width, and twice that value is the step
   * between block starts; mBlocksWidth is each block's vertical extent.
   */
  int mBlocksHeight = 8;
  int mBlocksWidth = 24;
  int blocksCount;
  public static final int START_LEFT = 1;
  public static final int START_RIGHT = 2;
  private int mDirection = START_LEFT;
  private int mWidth = 300;
  private HorizontalSeekBar.OnSeekBarChangeListener mListener;

  public HorizontalSeekBar(Context context) {
    super(context);
    firstInflate();
  }

  public HorizontalSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    firstInflate();
  }

  public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    firstInflate();
  }

  public void firstInflate() {
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Progress is updated before the start and stop callbacks, so on a press the listener sees
        // onProgressChanged before onStartTrackingTouch.
        boolean rc = onTouchReceived(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
          mListener.onStartTrackingTouch(HorizontalSeekBar.this);
        }

        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
          mListener.onStopTrackingTouch(HorizontalSeekBar.this);
        }
        return rc;
      }
    });
  }

  public void setDirection(int direction) {
    mDirection = direction;
  }

  public int getDirection() {
    return mDirection;
  }

  private boolean onTouchReceived(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    Log.d("xy-progress", x + ":" + y);
    // x becomes a fraction of the usable width: with mWidth 300 and padding 1, a touch at 149
    // gives 149/298 = 0.5, which is progress 50.
    x = x / (getBarWidth() - defaultPadding * 2);
    // Both ends are clamped here.
    x = (x > 1) ? 1 : (x < 0 ? 0 : x);
    setProgress((int) (x * mMax));
    return true;
  }

  public void setProgress(int progress) {
    // Values above mMax are dropped with no redraw or callback. Negative values are stored and are
    // only clamped to 0 when read through getProgress.
    if (progress <= mMax) {
      mProgress = progress;
      postInvalidate();
      if (mListener != null) {
        // The listener receives the direction-adjusted value, not the raw mProgress.
        mListener.onProgressChanged(this, getProgress());
      }
    }
  }

  public int getProgress() {
    if (mDirection == START_LEFT) {
      return mProgress < 0 ? 0 : mProgress;
    } else {
      // With START_RIGHT the reported value is mirrored, so a stored 30 with mMax 100 reads as 70.
      return mMax - mProgress < 0 ? 0 : mMax - mProgress;
    }
  }

  public int getMax() {
    return mMax;
  }

  public void setBarWidth(int width) {
    mWidth = width;
  }

  public int getBarWidth() {
    return mWidth;
  }

  public int getDefaultPadding() {
    return defaultPadding;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    blocksCount = calculateBlocksCount();
    drawProgress(canvas);
  }

  // 计算可以绘制的区块数目
  public int calculateBlocksCount() {
    // With mWidth 300 this gives 298 / 16 = 18, because integer division drops the remainder.
    int length = getBarWidth() - defaultPadding * 2;
    return length / (mBlocksHeight * 2);
  }

  public void drawProgress(Canvas canvas) {
    // Example: progress 50 with 18 blocks gives blockProgress 9, so indices 0 to 9 take the first
    // paint and 10 to 18 the second. Both loops run through index blocksCount inclusive.
    int blockProgress = (int) (blocksCount * ((float) mProgress / (float) mMax));
    int barWidth = getBarWidth();
    Paint paintY = new Paint();
    paintY.setColor(Color.WHITE);
    Paint paintN = new Paint();
    paintN.setColor(Color.GRAY);
    if (mDirection == START_LEFT) {
      for (int i = 0; i <= blockProgress; i++) {
        int left = defaultPadding + (mBlocksHeight * 2 * i);
        canvas.drawRect(left, 0, left + mBlocksHeight, mBlocksWidth, paintY);
      }
      for (int i = blockProgress + 1; i <= blocksCount; i++) {
        int left = defaultPadding + (mBlocksHeight * 2 * i);
        canvas.drawRect(left, 0, left + mBlocksHeight, mBlocksWidth, paintN);
      }
    } else {
      // START_RIGHT paints gray up to blockProgress and white after it, so the white run grows
      // from the right as mProgress falls. This matches the mirrored getProgress.
      for (int i = 0; i <= blockProgress; i++) {
        int left = defaultPadding + (mBlocksHeight * 2 * i);
        canvas.drawRect(left, 0, left + mBlocksHeight, mBlocksWidth, paintN);
      }
      for (int i = blockProgress + 1; i <= blocksCount; i++) {
        int left = defaultPadding + (mBlocksHeight * 2 * i);
        canvas.drawRect(left, 0, left + mBlocksHeight, mBlocksWidth, paintY);
      }
    }

  }

  public void setOnSeekBarChangeListener(HorizontalSeekBar.OnSeekBarChangeListener l) {
    mListener = l;
  }

  public static interface OnSeekBarChangeListener {

    /**
     * Notification that the progress level has changed.
     *
     * @param seekBar       The SeekBar whose progress has changed
     * @param progress      The current progress level.
     */
    void onProgressChanged(HorizontalSeekBar seekBar, int progress);

    /**
     * Notification that the user has started a touch gesture.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    void onStartTrackingTouch(HorizontalSeekBar seekBar);

    /**
     * Notification that the user has finished a touch gesture.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    void onStopTrackingTouch(HorizontalSeekBar seekBar);
  }
}
