package com.velravik.video.util;

import android.content.Context;

/**
 * dp to px conversion with the display's density.
 */
public class DensityUtil {

    public static int dptopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }
}
