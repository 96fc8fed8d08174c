package com.velravik.video.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats playback times.
 */
public class DateUtil {

    public static String getDateTime(long timeMillis) {
        return getDateTime(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The weekday name of the time in ms, in the language of the context.
     */
    public static String getWeekDate(Context context, long timeMillis) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat("EEEE", locale).format(new Date(timeMillis));
    }
}
