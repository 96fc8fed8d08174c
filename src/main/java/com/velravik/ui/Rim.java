/*
 * Draws a rectangle of white dots mRimWidth by mRimHeight px, spaced four dot radii apart, plus a
 * dot three times larger at the anchor. The anchor is measured from the rim's top-left corner. The
 * view is sized to the rim plus one gap, so the edge dots are not clipped.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dotted rim around an area of width x height, with a large dot at the anchor point (for
 * example the lamp a light controller points at).
 */
public class Rim extends View {
  private static final int DOT_GAP_FACTOR = 4;

  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int mRimWidth;
  private int mRimHeight;
  private int mDotRadius = 2;
  private float mAnchorX;
  private float mAnchorY;

  public Rim(Context context) {
    super(context);
    mPaint.setColor(Color.WHITE);
  }

  public Rim(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint.setColor(Color.WHITE);
  }

  public void setRimParams(int width, int height, int dotRadius) {
    mRimWidth = width;
    mRimHeight = height;
    mDotRadius = dotRadius;
    requestLayout();
  }

  public void setAnchor(float x, float y) {
    mAnchorX = x;
    mAnchorY = y;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With the default radius 2 the gap is 8, so a 100 x 50 rim asks for 108 x 58, subject to the
    // parent's spec.
    int pad = mDotRadius * DOT_GAP_FACTOR;
    setMeasuredDimension(resolveSize(mRimWidth + pad, widthMeasureSpec), resolveSize(mRimHeight + pad, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mRimWidth <= 0 || mRimHeight <= 0) {
      return;
    }
    float gap = mDotRadius * DOT_GAP_FACTOR;
    float left = gap / 2;
    float top = gap / 2;
    // For that rim, the top and bottom rows start at x = 4 and step by 8 while x <= 104, giving 13
    // dots each (4 to 100). The side columns skip the corner rows and run from y = 12 to 52.
    for (float x = left; x <= left + mRimWidth; x += gap) {
      canvas.drawCircle(x, top, mDotRadius, mPaint);
      canvas.drawCircle(x, top + mRimHeight, mDotRadius, mPaint);
    }
    for (float y = top + gap; y < top + mRimHeight; y += gap) {
      canvas.drawCircle(left, y, mDotRadius, mPaint);
      canvas.drawCircle(left + mRimWidth, y, mDotRadius, mPaint);
    }
    canvas.drawCircle(left + mAnchorX, top + mAnchorY, mDotRadius * 3, mPaint);
  }
}
