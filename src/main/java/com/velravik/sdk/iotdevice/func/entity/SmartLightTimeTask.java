package com.velravik.sdk.iotdevice.func.entity;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.extend.LightColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A timer task of a smart light: at minutesOfDay on the given weekdays (once when there are
 * none) the light is switched to taskAction, and when switched on, to brightness and color.
 */
public class SmartLightTimeTask implements Serializable {
    private boolean taskEnable;
    private PowerStatus taskAction;
    /** Minutes since midnight, e.g. 605 is 10:05. */
    private int minutesOfDay;
    private long brightness;
    private LightColor color;
    private List<Weekday> weekdays = new ArrayList<>();

    public boolean isTaskEnable() {
        return taskEnable;
    }

    public void setTaskEnable(boolean taskEnable) {
        this.taskEnable = taskEnable;
    }

    public PowerStatus getTaskAction() {
        return taskAction;
    }

    public void setTaskAction(PowerStatus taskAction) {
        this.taskAction = taskAction;
    }

    public int getMinutesOfDay() {
        return minutesOfDay;
    }

    public void setMinutesOfDay(int minutesOfDay) {
        this.minutesOfDay = minutesOfDay;
    }

    public long getBrightness() {
        return brightness;
    }

    public void setBrightness(long brightness) {
        this.brightness = brightness;
    }

    public LightColor getColor() {
        return color;
    }

    public void setColor(LightColor color) {
        this.color = color;
    }

    public List<Weekday> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<Weekday> weekdays) {
        this.weekdays = weekdays == null ? new ArrayList<Weekday>() : new ArrayList<>(weekdays);
    }
}
