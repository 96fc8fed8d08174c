package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots; the first "progress" dots are lit in the dot colour, the rest grey.
 */
public class DotProgressBar extends View {
  private static final int DOT_COUNT = 7;

  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int mProgressDot;
  private int mDotColor = Color.WHITE;

  public DotProgressBar(Context context) {
    super(context);
  }

  public DotProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DotProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Values outside 0..7 are clamped.
   */
  public void setProgressDot(int progressDot) {
    mProgressDot = Math.max(0, Math.min(DOT_COUNT, progressDot));
    invalidate();
  }

  public int getProgressDot() {
    return mProgressDot;
  }

  public void setDotColor(int color) {
    mDotColor = color;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Each dot gets an equal slot of the width; the radius is a quarter of the slot, capped by
    // half the height.
    float slot = getWidth() / (float) DOT_COUNT;
    float radius = Math.min(slot / 4f, getHeight() / 2f);
    float cy = getHeight() / 2f;
    for (int i = 0; i < DOT_COUNT; i++) {
      mPaint.setColor(i < mProgressDot ? mDotColor : Color.GRAY);
      canvas.drawCircle(slot * i + slot / 2f, cy, radius, mPaint);
    }
  }
}
