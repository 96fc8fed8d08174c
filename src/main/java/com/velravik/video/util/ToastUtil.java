package com.velravik.video.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through one shared Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
