/*
 * Places a pin, a toggle button joined to a lead line, so that one corner of the view sits at an
 * anchor point. XML attributes supply a starting anchor, direction and icons, but the view only
 * moves when setPinParams runs. That call picks which of the two buttons is visible, positions the
 * view using the size from onSizeChanged, and turns the lead line. setOnOff then paints the
 * visible button with the on or off icon and remembers the flag.
 */
package com.velravik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Pin extends LinearLayout {
  private static final String TAG = "Pin";
  private LeadLine mLeadLine;
  private ImageButton btn_top;
  private ImageButton btn_bottom;

  private int mIconOn;
  private int mIconOff;
  volatile PointF mAnchor = new PointF();
  private volatile int mDirection;
  private int measuredHeight;
  private int measuredWidth;
  private boolean SWITCH_STATUS = false;

  public Pin(Context context) {
    this(context, null);
  }

  public Pin(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Pin(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateLayout(context, attrs);
  }

  public void inflateLayout(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.pin, this);

    mLeadLine = (LeadLine) findViewById(R.id.lead_line);
    btn_top = (ImageButton) findViewById(R.id.btn_controller_top);
    btn_bottom = (ImageButton) findViewById(R.id.btn_controller_bottom);
    obtainAttrs(context, attrs);
  }

  /**
   * <pre>
   * 1.获取 anchor x y坐标、方向和按钮图标
   * </pre>
   */
  public void obtainAttrs(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Pin);
    // These reads only store values; nothing here moves the view or changes button visibility.
    mAnchor.x = typedArray.getInteger(R.styleable.Pin_anthor_x, 0);
    mAnchor.y = typedArray.getInteger(R.styleable.Pin_anthor_y, 0);
    mDirection = typedArray.getInteger(R.styleable.Pin_direction, LeadLine.DOWN_LEFT);

    // Icon ids are read as plain integers, with these drawables as fallbacks.
    mIconOn = typedArray.getInteger(R.styleable.Pin_button_icon_on, R.drawable.switch_on2);
    mIconOff = typedArray.getInteger(R.styleable.Pin_button_icon_off, R.drawable.switch_off2);
    typedArray.recycle();
  }

  @Override
  protected void
      onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Kept for updatePinParams. They are 0 before the first layout, so a pin placed earlier has
    // its top-left corner at the anchor whatever the direction.
    measuredWidth = w;
    measuredHeight = h;
  }

  /**
   * <pre>
   * 1.设置引脚参数
   *  UP_LEFT = 1;
   *  UP_RIGHT = 2;
   *  DOWN_LEFT = 3;
   *  DOWN_RIGHT = 4;
   * </pre>
   */
  public void setPinParams(float x, float y, int direction) {
    mDirection = direction;
    mAnchor.x = x;
    mAnchor.y = y;
    updatePinParams(mAnchor.x, mAnchor.y, mDirection);
  }

  private void updatePinParams(float x, float y, int direction) {
    // Upward pins show the bottom button and downward pins show the top one. The anchor becomes
    // the top-left corner for UP_LEFT, top-right for UP_RIGHT, bottom-left for DOWN_LEFT and
    // bottom-right for DOWN_RIGHT. For example, size 60 by 120 with anchor (300, 500) and
    // DOWN_RIGHT puts the view at (240, 380).
    if (direction == LeadLine.UP_LEFT) {
      syncFABStatus(View.GONE, View.VISIBLE);
      setXY(x, y);
    } else if (direction == LeadLine.UP_RIGHT) {
      syncFABStatus(View.GONE, View.VISIBLE);
      setXY(x - measuredWidth, y);
    } else if (direction == LeadLine.DOWN_LEFT) {
      syncFABStatus(View.VISIBLE, View.GONE);
      setXY(x, y - measuredHeight);
    } else if (direction == LeadLine.DOWN_RIGHT) {
      syncFABStatus(View.VISIBLE, View.GONE);
      setXY(x - measuredWidth, y - measuredHeight);
    }
    mLeadLine.setDirection(direction);
    invalidate();
  }

  private void setXY(float x, float y) {
    setX(x);
    setY(y);
  }

  private void syncFABStatus(int topBtnStatus, int bottomBtnStatus) {
    btn_top.setVisibility(topBtnStatus);
    btn_bottom.setVisibility(bottomBtnStatus);
  }

  public ImageButton getControllerButton() {

    // Matches the button that updatePinParams makes visible; before setPinParams it follows the
    // direction read from XML.
    if (mDirection == LeadLine.UP_LEFT || mDirection == LeadLine.UP_RIGHT) {
      return btn_bottom;
    } else {
      return btn_top;
    }
  }

  public void setIcon(int iconOn, int iconOff) {
    this.mIconOn = iconOn;
    this.mIconOff = iconOff;
    // Both buttons get the on icon whatever the current switch flag, and a later setOnOff can
    // apply the off icon.
    btn_top.setImageResource(iconOn);
    btn_bottom.setImageResource(iconOn);
  }

  public void setOnButtonClickListener(OnClickListener listener) {
    btn_top.setOnClickListener(listener);
    btn_bottom.setOnClickListener(listener);
  }

  /**
   * <pre>
   * 1.设置引脚开关状态
   * on: mIconOn
   * off: mIconOff
   * </pre>
   */
  public void setOnOff(boolean status) {
    SWITCH_STATUS = status;
    // Only the visible button is repainted, with the top one checked first; if neither is visible
    // the flag is still stored.
    if (btn_top.getVisibility() == View.VISIBLE) {
      if (status) {
        btn_top.setImageResource(mIconOn);
      } else {
        btn_top.setImageResource(mIconOff);
      }
    } else if (btn_bottom.getVisibility() == View.VISIBLE) {
      if (status) {
        btn_bottom.setImageResource(mIconOn);
      } else {
        btn_bottom.setImageResource(mIconOff);
      }
    }
  }

  public boolean getOnOff() {
    // Returns the last flag passed to setOnOff, or false if it was never called.
    return SWITCH_STATUS;
  }
}
