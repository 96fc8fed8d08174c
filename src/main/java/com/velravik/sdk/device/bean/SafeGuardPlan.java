package com.velravik.sdk.device.bean;

/**
 * One guard period of a camera: the days (Weekday values 1..7) and the daily span
 * ("HH:mm:ss", end "24:00:00" for midnight) it is armed in, and whether the period is on.
 */
public class SafeGuardPlan {
    private int plan_num;
    private int[] week;
    private String start_time;
    private String end_time;
    private boolean status_open;

    public int getPlan_num() {
        return plan_num;
    }

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public int[] getWeek() {
        return week;
    }

    public void setWeek(int[] week) {
        this.week = week;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
}
