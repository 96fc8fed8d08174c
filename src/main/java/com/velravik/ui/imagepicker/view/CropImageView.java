/*
 * Keeps one matrix from picture coordinates to view coordinates, used in four places. fitImage
 * resets it so the picture covers the centred frame. Drags translate it, and keepFrameCovered
 * pulls it back so the frame never shows past the picture's edge. getCropBitmap inverts it to find
 * the frame's area in bitmap pixels. onDraw paints the picture through the matrix, then a
 * translucent mask with a hole the shape of the frame.
 */
package com.velravik.ui.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture under a crop frame (a rectangle or a circle of the focus size, centred) and
 * lets the picture be dragged under it. Outside the frame the picture is dimmed.
 */
public class CropImageView extends ImageView {

  public enum Style {
    RECTANGLE,
    CIRCLE
  }

  private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix mMatrix = new Matrix();
  private final RectF mFocusRect = new RectF();
  private Style mStyle = Style.RECTANGLE;
  private int mFocusWidth = 250;
  private int mFocusHeight = 250;
  private float mLastX;
  private float mLastY;

  public CropImageView(Context context) {
    this(context, null);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The MATRIX scale type makes the view draw through the matrix passed to setImageMatrix.
    setScaleType(ScaleType.MATRIX);
    mMaskPaint.setColor(0xAA000000);
  }

  public void setFocusStyle(Style style) {
    mStyle = style;
    invalidate();
  }

  public void setFocusWidth(int width) {
    mFocusWidth = width;
    fitImage();
  }

  public void setFocusHeight(int height) {
    mFocusHeight = height;
    fitImage();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    fitImage();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitImage();
  }

  /**
   * Scales the picture so it just covers the frame, centred on it.
   */
  private void fitImage() {
    Drawable drawable = getDrawable();
    // fitImage runs from every focus setter, from setImageDrawable and from onSizeChanged. A call
    // before layout, or without a sized picture, does nothing, so whichever call comes last does
    // the fit.
    if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
      return;
    }
    mFocusRect.set((getWidth() - mFocusWidth) / 2f, (getHeight() - mFocusHeight) / 2f,
            (getWidth() + mFocusWidth) / 2f, (getHeight() + mFocusHeight) / 2f);
    // The larger ratio makes the picture cover the frame on both axes. A 280 x 280 frame and a
    // 1000 x 500 picture give max(0.28, 0.56) = 0.56, so the picture shows at 560 x 280.
    float scale = Math.max(mFocusWidth / (float) drawable.getIntrinsicWidth(), mFocusHeight / (float) drawable.getIntrinsicHeight());
    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
            (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
    setImageMatrix(mMatrix);
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        // The move since the last event is applied and then corrected, so the picture follows the
        // finger but never uncovers the frame.
        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
        mLastX = event.getX();
        mLastY = event.getY();
        keepFrameCovered();
        setImageMatrix(mMatrix);
        invalidate();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  /**
   * Moves the picture back so it still covers the whole frame.
   */
  private void keepFrameCovered() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    mMatrix.mapRect(image);
    float dx = 0;
    float dy = 0;
    // After fitImage the picture is at least as large as the frame, so on each axis at most one of
    // the two edges can lie inside the frame.
    if (image.left > mFocusRect.left) dx = mFocusRect.left - image.left;
    if (image.right < mFocusRect.right) dx = mFocusRect.right - image.right;
    if (image.top > mFocusRect.top) dy = mFocusRect.top - image.top;
    if (image.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - image.bottom;
    mMatrix.postTranslate(dx, dy);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Path mask = new Path();
    // Even-odd fill makes the frame shape a hole in the full-view rectangle, so only the area
    // outside the frame is dimmed.
    mask.setFillType(Path.FillType.EVEN_ODD);
    mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    if (mStyle == Style.CIRCLE) {
      mask.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), Math.min(mFocusRect.width(), mFocusRect.height()) / 2f, Path.Direction.CW);
    } else {
      mask.addRect(mFocusRect, Path.Direction.CW);
    }
    canvas.drawPath(mask, mMaskPaint);
  }

  /**
   * The part of the picture inside the frame, scaled to outX x outY; null without a bitmap.
   */
  public Bitmap getCropBitmap(int outX, int outY) {
    Drawable drawable = getDrawable();
    if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
      return null;
    }
    Bitmap source = ((BitmapDrawable) drawable).getBitmap();
    Matrix inverse = new Matrix();
    // The inverse maps the frame from view coordinates back into the drawable's coordinates, which
    // are used as bitmap pixels. At scale 0.56, a 280 px frame covers 500 source px.
    mMatrix.invert(inverse);
    RectF area = new RectF(mFocusRect);
    inverse.mapRect(area);
    // The area is clamped to the bitmap's bounds before cutting.
    int left = Math.max(0, Math.round(area.left));
    int top = Math.max(0, Math.round(area.top));
    int width = Math.min(source.getWidth() - left, Math.round(area.width()));
    int height = Math.min(source.getHeight() - top, Math.round(area.height()));
    if (width <= 0 || height <= 0) {
      return null;
    }
    Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
    // The cut is scaled to outX x outY whatever its aspect ratio.
    return Bitmap.createScaledBitmap(cropped, outX, outY, true);
  }
}
