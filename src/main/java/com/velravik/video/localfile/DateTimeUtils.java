package com.velravik.video.localfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the user's media.
 */
public class DateTimeUtils {

    /**
     * The time in ms with the pattern, in the time zone (the phone's when null).
     */
    public static String getDateTime(long timeMillis, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(timeMillis));
    }
}
