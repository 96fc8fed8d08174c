package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a smart light: power, brightness (0-100), color and its timed tasks.
 */
public class LightExtendData extends DeviceExtendData {
    private PowerStatus powerStatus = PowerStatus.UNKNOWN;
    private long brightness;
    private LightColor color = new LightColor();
    /** Filled from the light itself, never from the device list. */
    private transient List<SmartLightTimeTask> timeTasks = new ArrayList<>();

    public PowerStatus getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(PowerStatus powerStatus) {
        this.powerStatus = powerStatus;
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

    /** The same as getColor(). */
    public LightColor getLightColor() {
        return color;
    }

    public void setColor(LightColor color) {
        this.color = color;
    }

    /** The light's timed tasks; the list is the one kept here, so changes to it stay. */
    public List<SmartLightTimeTask> getTimeTasks() {
        if (timeTasks == null) {
            timeTasks = new ArrayList<>();
        }
        return timeTasks;
    }
}
