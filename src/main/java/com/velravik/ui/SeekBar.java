package com.velravik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A seek bar whose popup view (a hint such as "40%") rides above the thumb.
 */
public class SeekBar extends android.widget.SeekBar {
  private View mPopupView;
  private int mHintLeft;

  public SeekBar(Context context) {
    super(context);
  }

  public SeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setPopupView(View popupView) {
    mPopupView = popupView;
  }

  /**
   * Horizontal offset, in px, of the popup from the thumb's centre.
   */
  public void setHintLeft(int hintLeft) {
    mHintLeft = hintLeft;
  }

  /**
   * Shows the progress in the popup (a TextView gets the percentage) and moves it over the thumb.
   * The popup must share this bar's parent coordinates.
   */
  public void updateHint() {
    if (mPopupView == null) {
      return;
    }
    int max = getMax() <= 0 ? 1 : getMax();
    // The text is set only when it changes: setting it asks for a layout, and callers run this
    // from a global-layout listener.
    String hint = getProgress() * 100 / max + "%";
    if (mPopupView instanceof TextView && !hint.contentEquals(((TextView) mPopupView).getText())) {
      ((TextView) mPopupView).setText(hint);
    }
    int track = getWidth() - getPaddingLeft() - getPaddingRight();
    float thumbCenter = getX() + getPaddingLeft() + track * (getProgress() / (float) max);
    mPopupView.setX(thumbCenter - mPopupView.getWidth() / 2f + mHintLeft);
  }
}
