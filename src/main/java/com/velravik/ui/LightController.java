/*
 * Holds a lamp control: a mode button with a lead line, plus a color picker, a vertical brightness
 * bar, a cancel button and a reset-lighting toggle. changeMode switches the button icon and which
 * children are visible across three modes, and next gives the following mode in the cycle. The
 * three-argument setLightParams moves the whole view so that its lead line meets an anchor point,
 * using the size saved by onSizeChanged. Brightness, color and click listeners are forwarded to
 * the child views.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class LightController extends RelativeLayout {
  public static final int MODE_OFF = 0;
  public static final int MODE_ON = 1;
  public static final int MODE_EDIT = 2;
  private int mMode = MODE_OFF;

  private ColorPickerView mColorPickerView;
  private VerticalSeekBar mSeekBar;
  private ImageButton mBtnController;
  private ImageButton mButtonCancel;
  private ImageButton mBtnResetLight;
  private LeadLine mLeadLine;
  public static int MODE_COUNT = 3;
  /**
   * Only the three-argument setLightParams writes mAnchor and mDirection; the two-argument form
   * leaves them unchanged.
   */
  volatile PointF mAnchor = new PointF();
  private volatile int mDirection;

  int measuredWidth;
  int measuredHeight;
  int leadLineWidth;
  int leadLineHeight;
  int defaultPadding;

  private int light_on = R.drawable.light_on;
  private int light_off = R.drawable.light_off;
  private int switch_on = R.drawable.switch_on2;

  public LightController(Context context) {
    super(context);
    inflateLayout(context);
  }

  public LightController(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public LightController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateLayout(context);
  }

  private OnClickListener getInnerResetLightingListener() {
    return new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The tag holds the toggle's Boolean state. It is flipped first, so the listener receives
        // the new value, and then the image follows it.
        v.setTag(!(Boolean) v.getTag());
        if (mOnResetLightingClickListener != null) {
          mOnResetLightingClickListener.onClick((Boolean) v.getTag());
        }
        syncResetBtnStatus((ImageButton) v);
      }
    };
  }

  public void syncResetBtnStatus(ImageButton v) {
    Log.e("ResetLighting", v.getTag() + "");
    if ((Boolean) v.getTag()) {
      v.setImageResource(R.drawable.light_press);
    } else {
      v.setImageResource(R.drawable.light_nomal);
    }
  }

  protected void inflateLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.light_controller, this);
    mColorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
    mSeekBar = (VerticalSeekBar) findViewById(R.id.seek_bar);
    mBtnController = (ImageButton) findViewById(R.id.btn_controller);
    mButtonCancel = (ImageButton) findViewById(R.id.btn_cancel);
    mBtnResetLight = (ImageButton) findViewById(R.id.btn_reset_light);
    // The tag must be set before any click, since the click handler unboxes it.
    mBtnResetLight.setTag(false);
    mBtnResetLight.setOnClickListener(getInnerResetLightingListener());

    mLeadLine = (LeadLine) findViewById(R.id.lead_line);

    // Pixel sizes used only by updateLightParams for placement.
    leadLineWidth = Utils.dp2px(getContext(), 40);
    leadLineHeight = Utils.dp2px(getContext(), 36);
    defaultPadding = Utils.dp2px(getContext(), 54);
    // Starting in MODE_OFF shows the off icon and hides the edit controls right after inflation.
    changeMode(MODE_OFF);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Cached for updateLightParams. They stay 0 until the first layout, so placing the view
    // earlier ignores its own size.
    measuredWidth = w;
    measuredHeight = h;
  }

  public void setLightParams(float x, float y, int direction) {
    mDirection = direction;
    mAnchor.x = x;
    mAnchor.y = y;
    updateLightParams(mAnchor.x, mAnchor.y, mDirection);
  }

  public void setLightParams(float x, float y) {
    // Moves the view straight to (x, y) with no direction offset.
    setXY(x, y);
    invalidate();
  }

  public void updateLightParams(float x, float y, int direction) {
    Log.d("LightMeasured", measuredWidth + " : " + measuredWidth);
    // Left directions shift by (width - lead width)/2 and right directions by (width + lead
    // width)/2, so width 200 and lead 80 give x - 60 and x - 140. Down directions put the top at y
    // - h/2 - pad and up directions at y - h/2 + pad.
    if (direction == LeadLine.DOWN_LEFT) {
      mLeadLine.setTranslationY(0);
      setXY(x - ((measuredWidth - leadLineWidth) >> 1), y - measuredHeight / 2 - defaultPadding);
    } else if (direction == LeadLine.DOWN_RIGHT) {
      mLeadLine.setTranslationY(0);
      setXY(x - ((measuredWidth + leadLineWidth) >> 1), y - measuredHeight / 2 - defaultPadding);
    } else if (direction == LeadLine.UP_RIGHT) {
      // For upward directions, raising the lead line by the button height plus its own height puts
      // it above the button; downward directions reset this to 0.
      mLeadLine.setTranslationY(-(mBtnController.getMeasuredHeight() + leadLineHeight));
      setXY(x - ((measuredWidth + leadLineWidth) >> 1), y - (measuredHeight / 2 - defaultPadding));
    } else if (direction == LeadLine.UP_LEFT) {
      mLeadLine.setTranslationY(-(mBtnController.getMeasuredHeight() + leadLineHeight));
      setXY(x - ((measuredWidth - leadLineWidth) >> 1), y - (measuredHeight / 2 - defaultPadding));
    }
    mLeadLine.setDirection(direction);
    invalidate();
  }

  private void setXY(float x, float y) {
    Log.d("LightXY", x + " : " + y);
    setX(x);
    setY(y);
  }

  /**
   * Only stores the ids; the shown icon changes at the next changeMode call.
   */
  public void setIcon(int iconOn, int iconOff, int iconChangeMode) {
    this.light_on = iconOn;
    this.light_off = iconOff;
    this.switch_on = iconChangeMode;
  }

  public void resetLight(boolean isReset) {
    mBtnResetLight.setTag(isReset);
    syncResetBtnStatus(mBtnResetLight);
  }

  public void changeMode(int mode) {
    this.mMode = mode;
    switch (mode) {
      case MODE_OFF:
        mBtnController.setImageResource(light_off);
        mButtonCancel.setVisibility(View.INVISIBLE);
        mColorPickerView.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        mLeadLine.setVisibility(View.VISIBLE);
        mBtnResetLight.setVisibility(View.INVISIBLE);
        break;
      case MODE_ON:
        mBtnController.setImageResource(light_on);
        mButtonCancel.setVisibility(View.INVISIBLE);
        mColorPickerView.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        mLeadLine.setVisibility(View.VISIBLE);
        mBtnResetLight.setVisibility(View.INVISIBLE);
        break;
      case MODE_EDIT:
        mBtnController.setImageResource(switch_on);
        mButtonCancel.setVisibility(View.VISIBLE);
        mColorPickerView.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);
        mLeadLine.setVisibility(View.INVISIBLE);
        mBtnResetLight.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  public int next(int mode) {
    // Cycles 0, 1, 2, 0, that is MODE_OFF, MODE_ON, MODE_EDIT and back.
    mode = (mode + 1) % MODE_COUNT;
    return mode;
  }

  public int getMode() {
    return mMode;
  }

  public void setOnModeControllerButtonClick(OnClickListener listener) {
    mBtnController.setOnClickListener(listener);
  }

  public void setOnCancelClick(OnClickListener listener) {
    mButtonCancel.setOnClickListener(listener);
  }

  public float getBrightness() {
    return mSeekBar.getProgress();
  }

  public void setBrightness(float brightness) {
    // The int progress is compared with the float, and the value is truncated when set, so 42.7
    // sets 42.
    if (mSeekBar.getProgress() != brightness) {
      mSeekBar.setProgress((int) brightness);
    }
  }

  public int getColor() {
    return mColorPickerView.getColor();
  }

  /**
   * @Title: setColor
   * @Description: 设置颜色盘颜色
   */
  public void setColor(int color) {
    mColorPickerView.setColor(color);

  }

  public void setOnBrightnessProgressChangedListener(VerticalSeekBar.OnSeekBarChangeListener listener) {
    mSeekBar.setOnSeekBarChangeListener(listener);
  }

  public void setOnColorSelectedListener(ColorPickerView.ColorListener listener) {
    mColorPickerView.setColorListener(listener);
  }

  /**
   * <pre>
   * 设置重置灯效按钮的外部监听
   * </pre>
   */
  public void setOnResetClickListener(OnResetLightingClickListener listener) {
    this.mOnResetLightingClickListener = listener;
  }

  private OnResetLightingClickListener mOnResetLightingClickListener;

  public static interface OnResetLightingClickListener {
    void onClick(boolean isSelected);
  }

  /**
   * <pre>
   * 计算出光控制部分的宽
   * ImageButton 和灯光引线中较宽的一个作为宽
   * </pre>
   */
  public int getAnchorWidth() {
    // Uses laid-out widths, so it returns 0 before the first layout pass.
    return Math.max(mBtnController.getWidth(), mLeadLine.getWidth());
  }

  /**
   * @Title: getAnchorHeight
   * @Description: 计算出光控制部分的高
   */
  public int getAnchorHeight() {
    // Stacks the button and lead line heights, which are 0 until laid out.
    return mBtnController.getHeight() + mLeadLine.getHeight();
  }

}
