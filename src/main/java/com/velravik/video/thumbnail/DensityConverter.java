package com.velravik.video.thumbnail;

import android.content.Context;

/**
 * dp to px with the display's density.
 */
public class DensityConverter {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
