package com.velravik.video.settings.repeat.model;

import android.content.Context;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The days a timed task repeats on; no day means it runs once.
 */
public class RepeatBean implements Serializable {
    private List<Weekday> week = new ArrayList<>();

    public RepeatBean() {
    }

    public RepeatBean(List<Weekday> week) {
        setWeek(week);
    }

    /**
     * Runs once: no repeat day.
     */
    public static RepeatBean once() {
        return new RepeatBean();
    }

    /**
     * Monday to Sunday, in day-value order.
     */
    public static RepeatBean everyday() {
        return new RepeatBean(Arrays.asList(Weekday.values()));
    }

    /**
     * Keeps each day once, in day-value order (Monday first); null is no day.
     */
    public void setWeek(List<Weekday> week) {
        List<Weekday> days = new ArrayList<>();
        for (Weekday weekday : Weekday.values()) {
            if (week != null && week.contains(weekday)) {
                days.add(weekday);
            }
        }
        this.week = days;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public static String getWeekName(Context context, Weekday weekday) {
        switch (weekday) {
            case Monday:
                return context.getString(R.string.calendar_monday);
            case Tuesday:
                return context.getString(R.string.calendar_tuesday);
            case Wednesday:
                return context.getString(R.string.calendar_wednesday);
            case Thursday:
                return context.getString(R.string.calendar_thursday);
            case Friday:
                return context.getString(R.string.calendar_friday);
            case Saturday:
                return context.getString(R.string.calendar_saturday);
            default:
                return context.getString(R.string.calendar_sunday);
        }
    }

    /**
     * Equal when both hold the same days.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return week.equals(((RepeatBean) o).week);
    }

    @Override
    public int hashCode() {
        return week.hashCode();
    }
}
