/*
 * Draws a dotted lead line: a large dot at the lower-left, a short arc of small dots rising from
 * it, then a column of dots up to the top edge. onDraw computes all geometry from the measured
 * size for the DOWN_LEFT shape only. draw mirrors the canvas about the view's center for the other
 * three directions.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

public class LeadLine extends View {

  private static final int LINE_DOT_NUMBER = 10;
  private static final int ARC_DOT_NUMBER = 6;

  public static final int UP_LEFT = 1;
  public static final int UP_RIGHT = 2;
  public static final int DOWN_LEFT = 3;
  public static final int DOWN_RIGHT = 4;

  private int mPaddingDefault = 6;
  private float mBDotRadius = mPaddingDefault;
  private float mSDotRadius = 1;
  private float dot_u = 12; // 两点水平距离
  private float dot_v = 8; // 两点竖直距离

  private int mDirection = DOWN_LEFT;

  public LeadLine(Context context) {
    super(context);
  }

  public LeadLine(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LeadLine(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setDirection(int direction) {
    mDirection = direction;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // 绘制圆弧坐标原点，即左下角大圆圆心
    Paint paint2 = new Paint();
    paint2.setColor(Color.WHITE);
    paint2.setStyle(Style.FILL);
    float x = mPaddingDefault;
    float y = height - mPaddingDefault;
    canvas.drawCircle(x, y, mBDotRadius, paint2);

    // 绘制圆弧
    float r = (width >> 1) - mPaddingDefault - mBDotRadius;// 半径
    // The arc dots are spaced dot_u apart horizontally. Both dot_u and dot_v are recomputed from
    // the size on every draw.
    dot_u = r / ARC_DOT_NUMBER;
    double pow = Math.pow(r, 2);
    double x0 = mPaddingDefault + mBDotRadius + dot_u;
    // The circle center sits r above the big dot, so the first arc dot, where dotX equals x0,
    // lands at the big dot's height and later dots climb. For example, width 100 gives r 38 and a
    // spacing of about 6.3.
    double y0 = y - r;
    float dotY = 0, dotX = 0;
    for (int i = 1; i < ARC_DOT_NUMBER + 1; i++) {
      dotX = x + mBDotRadius + dot_u * i;
      dotY = (float) (y0 + Math.sqrt(pow - Math.pow(dotX - x0, 2)));
      canvas.drawCircle(dotX, dotY, mSDotRadius, paint2);
    }

    // 画线
    dot_v = dotY / LINE_DOT_NUMBER;
    for (int i = 1; i < LINE_DOT_NUMBER + 1; i++) {
      canvas.drawCircle(dotX, dotY - dot_v * i, mSDotRadius, paint2);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Any direction other than the four constants draws nothing, because super.draw is skipped.
    if (mDirection == DOWN_LEFT) {
      super.draw(canvas);
    } else if (mDirection == DOWN_RIGHT) {
      canvas.save();// 保存画布当前状态
      canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
      super.draw(canvas);
      canvas.restore();// 恢复以前保存的画图状态
    } else if (mDirection == UP_LEFT) {
      canvas.save();// 保存画布当前状态
      canvas.scale(1, -1, getWidth() / 2, getHeight() / 2);
      super.draw(canvas);
      canvas.restore();// 恢复以前保存的画图状态
    } else if (mDirection == UP_RIGHT) {
      canvas.save();// 保存画布当前状态
      canvas.scale(-1, -1, getWidth() / 2, getHeight() / 2);
      super.draw(canvas);
      canvas.restore();// 恢复以前保存的画图状态
    }
  }
}
