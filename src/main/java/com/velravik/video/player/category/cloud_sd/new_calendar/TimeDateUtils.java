/*
 * Static helpers for the calendar: turn Calendar weekday and month numbers into strings from the
 * app's resources, list each day between two moments, and truncate a timestamp to local midnight.
 * The description methods accept exactly the ranges Calendar itself uses, DAY_OF_WEEK 1-7 starting
 * at Sunday and MONTH 0-11 starting at January, and throw IllegalArgumentException for anything
 * else.
 */
package com.velravik.video.player.category.cloud_sd.new_calendar;

import android.content.Context;
import android.content.res.Resources;

import com.velravik.video.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeDateUtils {

    /**
     * 获取星期几 description
     *
     * @param week 1-7.Sunday is 1
     */
    public static String getWeekDesc(Context context, int week) {
        // Example: Calendar.DAY_OF_WEEK for a Sunday is 1, which maps to calendar_sunday; 0 or 8
        // reaches the default branch and throws.
        Resources resources = context.getResources();
        switch (week) {
            case 1:
                return resources.getString(R.string.calendar_sunday);
            case 2:
                return resources.getString(R.string.calendar_monday);
            case 3:
                return resources.getString(R.string.calendar_tuesday);
            case 4:
                return resources.getString(R.string.calendar_wednesday);
            case 5:
                return resources.getString(R.string.calendar_thursday);
            case 6:
                return resources.getString(R.string.calendar_friday);
            case 7:
                return resources.getString(R.string.calendar_saturday);
            default:
                throw new IllegalArgumentException("week(1-7):" + week);
        }
    }

    /**
     * 获取月份描述
     *
     * @param month month from Calendar
     */
    public static String getMonthDesc(Context context, int month) {
        // month must be the zero-based Calendar.MONTH value: 0 gives January and 11 December, so a
        // one-based 12 throws.
        Resources resources = context.getResources();
        switch (month) {
            case 0:
                return resources.getString(R.string.calendar_january);
            case 1:
                return resources.getString(R.string.calendar_february);
            case 2:
                return resources.getString(R.string.calendar_march);
            case 3:
                return resources.getString(R.string.calendar_april);
            case 4:
                return resources.getString(R.string.calendar_may);
            case 5:
                return resources.getString(R.string.calendar_june);
            case 6:
                return resources.getString(R.string.calendar_july);
            case 7:
                return resources.getString(R.string.calendar_august);
            case 8:
                return resources.getString(R.string.calendar_september);
            case 9:
                return resources.getString(R.string.calendar_october);
            case 10:
                return resources.getString(R.string.calendar_november);
            case 11:
                return resources.getString(R.string.calendar_december);
            default:
                throw new IllegalArgumentException("month(0-11):" + month);
        }
    }

    /**
     * 得到两个日期之间的所有日期，到天。
     *
     * @param begin 开始时间
     * @param end   结束时间
     * @return 所有时间列表
     */
    public static List<Date> getDaysBetweenDates(Date begin, Date end) {
        // Steps one calendar day at a time from begin, keeping begin's time of day, and each entry
        // is a fresh Date from getTime. Example: begin 1 May 10:00 and end 3 May 09:00 yield 1 May
        // and 2 May, because 3 May 10:00 is already past end. If begin is after end the list is
        // empty.
        List<Date> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(begin);
        while (calendar.getTimeInMillis() <= end.getTime()) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static List<Calendar> getDaysBetweenDates(Calendar begin, Calendar end) {
        // Unlike the Date overload, this one advances the caller's begin Calendar; once any day is
        // added, it ends one day past the last entry. Clones are stored so the entries do not
        // share that moving object.
        List<Calendar> dates = new ArrayList<>();
        while (begin.getTimeInMillis() <= end.getTimeInMillis()) {
            dates.add((Calendar) begin.clone());
            begin.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 获取当天零点的毫秒数
     */
    public static long getZeroMomentOfThisDay(long time) {
        // Calendar.getInstance uses the default time zone, so the result is local midnight, not
        // UTC midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        // Clears the local time of day already passed. Example: at 14:30:05.250 it sets 14
        // h, 30 min, 5 s and 250 ms to zero, which leaves midnight of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
