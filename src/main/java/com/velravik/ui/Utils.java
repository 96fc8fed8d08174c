/*
 * Converts dp to whole pixels, adding 0.5 before truncating so that 3 dp at density 2.625 (7.875)
 * becomes 8. Also reads the display's pixel width and height.
 */
package com.velravik.ui;

import android.content.Context;

/**
 * Size helpers of the UI library.
 */
public class Utils {

  public static int dp2px(Context context, int dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int screenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int screenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
}
