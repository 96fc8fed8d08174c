package com.velravik.video.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time conversions of the playback and record screens.
 */
public class DateTimeUtils {

    /**
     * The time in ms formatted with the pattern in the time zone (the phone's when null).
     */
    public static String getDateTime(long timeMillis, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(timeMillis));
    }

    /**
     * Local midnight of the day in ms; month counts from 1.
     */
    public static long formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }
}
