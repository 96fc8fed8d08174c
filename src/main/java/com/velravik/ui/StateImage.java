package com.velravik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon tinted by a connection state: 1 and 3 green (connected, done), 2 red (failed); any
 * other state shows the icon as it is.
 */
public class StateImage extends ImageView {
  public StateImage(Context context) {
    super(context);
  }

  public StateImage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StateImage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setState(int state) {
    if (state == 1 || state == 3) {
      setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
    } else if (state == 2) {
      setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
    } else {
      clearColorFilter();
    }
  }
}
