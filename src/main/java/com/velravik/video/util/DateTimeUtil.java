package com.velravik.video.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times of the phone's clock.
 */
public class DateTimeUtil {

    /**
     * The time in ms formatted with the pattern, in the phone's time zone.
     */
    public static String getTimeString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The weekday name of the date (today when null) in the language of the context.
     */
    public static String getWeekOfDate(Context context, Date date) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat("EEEE", locale).format(date == null ? new Date() : date);
    }
}
