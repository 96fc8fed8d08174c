/*
 * A serializable schedule entry for a safeguard plan: a plan number, the days of the week, start
 * and end times as strings, and an on/off flag. Days are stored as int values in week, with
 * week_count normally equal to its length. getWeek and setWeek convert between that array and
 * Weekday values. copy builds a copy with its own array, and equals compares every field, the day
 * array by content.
 */
package com.velravik.video.settings.safeguard.model;

import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuardPlan implements Serializable {
    int plan_num;
    int week_count;
    /**
     * Null until setWeek is called. setWeek_count alone can leave week_count different from this
     * array's length.
     */
    int[] week;
    String start_time, end_time;
    boolean status_open;

    public int getPlan_num() {
        return plan_num;
    }

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public int getWeek_count() {
        return week_count;
    }

    public void setWeek_count(int week_count) {
        this.week_count = week_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Builds a new list on each call by mapping every stored int through Weekday.getWeekday. A
     * null array gives an empty list.
     */
    public List<Weekday> getWeek() {
        List<Weekday> weekdays = new ArrayList<>();
        if (this.week != null) {
            for (int i = 0; i < week.length; i++) {
                weekdays.add(Weekday.getWeekday(week[i]));
            }
        }
        return weekdays;
    }

    /**
     * A null list changes nothing. An empty list sets week_count to 0 and a zero-length array,
     * which equals treats as different from a null array.
     */
    public void setWeek(List<Weekday> weeks) {
        if (weeks != null) {
            this.week_count = weeks.size();
            week = new int[this.week_count];
            for (int i = 0; i < week_count; i++) {
                week[i] = weeks.get(i).getDayValue();
            }
        }
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    /**
     * A set week goes through getWeek/setWeek, so the copy gets its own array and a week_count that
     * matches it. An unset week stays unset and week_count is copied as is.
     */
    public GuardPlan copy() {
        GuardPlan copyObj = new GuardPlan();
        copyObj.setPlan_num(getPlan_num());
        // Copied before the week, because setWeek replaces it with the list size whenever week is
        // set.
        copyObj.setWeek_count(getWeek_count());
        if (week != null) {
            copyObj.setWeek(getWeek());
        }
        copyObj.setStatus_open(isStatus_open());
        copyObj.setStart_time(getStart_time());
        copyObj.setEnd_time(getEnd_time());
        return copyObj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GuardPlan guardPlan = (GuardPlan) o;

        if (plan_num != guardPlan.plan_num) return false;
        if (week_count != guardPlan.week_count) return false;
        if (status_open != guardPlan.status_open) return false;
        // Arrays.equals compares element by element in order, so days {1,2} and {2,1} make two
        // plans unequal.
        if (!Arrays.equals(week, guardPlan.week)) return false;
        // Null-safe comparison: two null start times count as equal, but a null and a non-null one
        // do not.
        if (start_time != null ? !start_time.equals(guardPlan.start_time) : guardPlan.start_time != null) {
            return false;
        }
        return end_time != null ? end_time.equals(guardPlan.end_time) : guardPlan.end_time == null;

    }
}
