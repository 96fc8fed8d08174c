/*
 * Filled only through setters, since there are no getters. toString prints every field, with weeks
 * shown through Arrays.toString.
 */
package com.velravik.sdk.device.bean;

import java.util.Arrays;

/**
 * When a flood light is on: a daily time span ("HH:mm") on some weekdays (1 Monday .. 7 Sunday),
 * with its brightness and mode.
 */
public class FloodLightPlan {
    private String start_time;
    private String end_time;
    private int brightness;
    /**
     * Tells whether brightness holds a meant value. It is set through setHasBrightness, whose name
     * differs from this field's.
     */
    private boolean has_brightness;
    private int mode;
    private int[] weeks;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setHasBrightness(boolean hasBrightness) {
        this.has_brightness = hasBrightness;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to that array change
     * this plan.
     */
    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
    }

    @Override
    public String toString() {
        // Prints weeks as, for example, "[1, 3, 5]", or as "null" when no array was set.
        return "FloodLightPlan{start_time=" + start_time + ", end_time=" + end_time + ", brightness=" + brightness
                + ", has_brightness=" + has_brightness + ", mode=" + mode + ", weeks=" + Arrays.toString(weeks) + "}";
    }
}
