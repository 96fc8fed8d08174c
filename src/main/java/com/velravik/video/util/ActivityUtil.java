package com.velravik.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens.
 */
public class ActivityUtil {
    /**
     * The extra that startActivityWithSerialize puts the device id under.
     */
    private static final String EXTRA_SERIALIZE = "Serialize";

    public static void start(Context context, Class<? extends Activity> clazz) {
        start(context, clazz, new Intent());
    }

    /**
     * Starts the class with the extras of the given intent.
     */
    public static void start(Context context, Class<? extends Activity> clazz, Intent intent) {
        intent.setClass(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityByIntent(Context context, Class<? extends Activity> clazz, Intent intent) {
        start(context, clazz, intent);
    }

    /**
     * Starts a device screen that reads its device id from the "Serialize" extra.
     */
    public static void startActivityWithSerialize(Class<? extends Activity> clazz, Context context, String deviceId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SERIALIZE, deviceId);
        start(context, clazz, intent);
    }
}
