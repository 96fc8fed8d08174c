package com.velravik.video.timetask;

import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A timed task of a socket, switch or thermostat: at minutesOfDay on the given days (once when
 * there are none) the device is switched on or off.
 */
public class TimeTask implements Serializable {
    private boolean enable = true;
    private boolean switchOn;
    private int minutesOfDay;
    private List<Weekday> weekdays = new ArrayList<>();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getMinutesOfDay() {
        return minutesOfDay;
    }

    public void setMinutesOfDay(int minutesOfDay) {
        this.minutesOfDay = minutesOfDay;
    }

    public List<Weekday> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<Weekday> weekdays) {
        this.weekdays = weekdays == null ? new ArrayList<Weekday>() : new ArrayList<>(weekdays);
    }
}
