/*
 * Converts dp or sp to whole pixels with the display metrics of the given context.
 */
package com.velravik.video.message.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels with the display's metrics.
 */
public class SizeUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
