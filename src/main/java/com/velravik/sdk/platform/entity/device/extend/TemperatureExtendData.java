/*
 * Holds a thermostat's state, which DeviceExtendData.fromJson fills for TEMPERATURE_CONTROL from
 * snake-case fields such as cur_temperature_heat and dead_temperature; callers then read and
 * change it through plain getters and setters. No setter checks a value against its range, the
 * dead gap or the step, so whoever changes a set point has to keep those rules.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a thermostat: the unit it shows and the units it offers, the heating and cooling
 * set points with their ranges, mode, fan speed, power and scene, the least gap kept between the
 * two set points (dead temperature) and the set-point step.
 */
public class TemperatureExtendData extends DeviceExtendData {
    /**
     * Null until the JSON or setUnit supplies one; only unitList starts non-null.
     */
    private TemperatureUnit unit;
    private List<TemperatureUnit> unitList = new ArrayList<>();
    /**
     * The heating set point, meant to lie between minTemperatureHeat and maxTemperatureHeat; like
     * every float here it is 0 when the JSON lacks it.
     */
    private float curTemperatureHeat;
    private float maxTemperatureHeat;
    private float minTemperatureHeat;
    /**
     * The cooling set point, ranged by minTemperatureCold and maxTemperatureCold in the same way.
     */
    private float curTemperatureCold;
    private float maxTemperatureCold;
    private float minTemperatureCold;
    /**
     * Mode, speed, powerStatus and sceneMode are null when the JSON lacks them.
     */
    private Mode mode;
    private WindSpeed speed;
    private Switch powerStatus;
    private SceneMode sceneMode;
    /**
     * With a dead temperature of 2, set points of 21 and 22 lie only 1 apart and break the gap,
     * while 20 and 22 keep it.
     */
    private float deadTemperature;
    /**
     * With a step of 0.5, a set point of 20 moves next to 20.5 or 19.5.
     */
    private float stepLength;

    public TemperatureUnit getUnit() {
        return unit;
    }

    public void setUnit(TemperatureUnit unit) {
        this.unit = unit;
    }

    public List<TemperatureUnit> getUnitList() {
        return unitList;
    }

    /**
     * Turns null into an empty list so getUnitList keeps returning a list after this call.
     */
    public void setUnitList(List<TemperatureUnit> unitList) {
        this.unitList = unitList == null ? new ArrayList<TemperatureUnit>() : unitList;
    }

    public float getCurTemperatureHeat() {
        return curTemperatureHeat;
    }

    /**
     * Stores the value as given, without clamping it to the heating range.
     */
    public void setCurTemperatureHeat(float curTemperatureHeat) {
        this.curTemperatureHeat = curTemperatureHeat;
    }

    public float getMaxTemperatureHeat() {
        return maxTemperatureHeat;
    }

    public void setMaxTemperatureHeat(float maxTemperatureHeat) {
        this.maxTemperatureHeat = maxTemperatureHeat;
    }

    public float getMinTemperatureHeat() {
        return minTemperatureHeat;
    }

    public void setMinTemperatureHeat(float minTemperatureHeat) {
        this.minTemperatureHeat = minTemperatureHeat;
    }

    public float getCurTemperatureCold() {
        return curTemperatureCold;
    }

    public void setCurTemperatureCold(float curTemperatureCold) {
        this.curTemperatureCold = curTemperatureCold;
    }

    public float getMaxTemperatureCold() {
        return maxTemperatureCold;
    }

    public void setMaxTemperatureCold(float maxTemperatureCold) {
        this.maxTemperatureCold = maxTemperatureCold;
    }

    public float getMinTemperatureCold() {
        return minTemperatureCold;
    }

    public void setMinTemperatureCold(float minTemperatureCold) {
        this.minTemperatureCold = minTemperatureCold;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public WindSpeed getSpeed() {
        return speed;
    }

    public void setSpeed(WindSpeed speed) {
        this.speed = speed;
    }

    public Switch getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(Switch powerStatus) {
        this.powerStatus = powerStatus;
    }

    public SceneMode getSceneMode() {
        return sceneMode;
    }

    public void setSceneMode(SceneMode sceneMode) {
        this.sceneMode = sceneMode;
    }

    public float getDeadTemperature() {
        return deadTemperature;
    }

    public void setDeadTemperature(float deadTemperature) {
        this.deadTemperature = deadTemperature;
    }

    public float getStepLength() {
        return stepLength;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }
}
