/*
 * Draws a hue wheel under a white radial fade, with a marker at the chosen colour, and keeps the
 * choice as an HSV triple. Touches turn the finger's offset from the centre into hue and
 * saturation and redraw on every move; setColor moves the marker without notifying the listener.
 * Both gradients depend on the view's size, so they are rebuilt in onSizeChanged.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle picks the hue, the distance from the centre the saturation. The
 * listener hears the colour when the finger lifts.
 */
public class ColorPickerView extends View {

  public interface ColorListener {
    void onColorSelected(int argb);
  }

  private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Hue in degrees 0-360, saturation 0-1; value starts at 1 and is never written, so getColor is
   * always fully bright and opaque.
   */
  private final float[] mHsv = new float[]{0f, 0f, 1f};
  private ColorListener mColorListener;

  public ColorPickerView(Context context) {
    super(context);
    init();
  }

  public ColorPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    mMarkerPaint.setStyle(Paint.Style.STROKE);
    mMarkerPaint.setStrokeWidth(3);
    mMarkerPaint.setColor(Color.BLACK);
  }

  public void setColorListener(ColorListener listener) {
    mColorListener = listener;
  }

  public int getColor() {
    return Color.HSVToColor(mHsv);
  }

  /**
   * Shows the colour's hue and saturation on the wheel; its brightness is not shown.
   */
  public void setColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // Index 2 is left at 1, so getColor after setColor can differ: 0xFF800000 comes back as
    // 0xFFFF0000.
    mHsv[0] = hsv[0];
    mHsv[1] = hsv[1];
    invalidate();
  }

  private float radius() {
    return Math.min(getWidth(), getHeight()) / 2f;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    float cx = w / 2f;
    float cy = h / 2f;
    int[] hues = new int[7];
    for (int i = 0; i < hues.length; i++) {
      // Seven stops at 0, 60, ..., 360 degrees; the last repeats red so the sweep closes without a
      // seam.
      hues[i] = Color.HSVToColor(new float[]{360f * i / (hues.length - 1), 1f, 1f});
    }
    mWheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
    // At least 1 because RadialGradient rejects a radius of 0, which a zero-sized layout would
    // give.
    float r = Math.max(1f, Math.min(w, h) / 2f);
    // Opaque white at the centre fading to transparent at the rim, so saturation appears to grow
    // with distance, matching mHsv[1] = distance / r.
    mSaturationPaint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    float r = radius();
    canvas.drawCircle(cx, cy, r, mWheelPaint);
    canvas.drawCircle(cx, cy, r, mSaturationPaint);
    double angle = Math.toRadians(mHsv[0]);
    // Angles are in screen coordinates with y pointing down, like atan2 in onTouchEvent and the
    // sweep starting at three o'clock, so the marker lands under the finger.
    float distance = mHsv[1] * r;
    canvas.drawCircle(cx + (float) (Math.cos(angle) * distance), cy + (float) (Math.sin(angle) * distance), 10, mMarkerPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float dx = event.getX() - getWidth() / 2f;
    float dy = event.getY() - getHeight() / 2f;
    float r = radius();
    // A view with no size yet can't map a touch, so the event is declined.
    if (r <= 0) {
      return false;
    }
    float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
    // atan2 gives -180 to 180; negatives shift into 0-360, e.g. -90 (straight up) becomes 270.
    mHsv[0] = hue < 0 ? hue + 360f : hue;
    // Touches outside the circle clamp to full saturation, e.g. a finger 1.5 r away still gives 1.
    mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
    invalidate();
    // Only the lift reports; down and move events just move the marker.
    if (event.getAction() == MotionEvent.ACTION_UP && mColorListener != null) {
      mColorListener.onColorSelected(getColor());
    }
    return true;
  }
}
