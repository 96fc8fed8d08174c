package com.velravik.video.temperature.view;

import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Scene;
import com.velravik.video.temperature.model.Switch;
import com.velravik.video.temperature.model.Unit;

/**
 * A thermostat's state, as polled or as reverted after a failed change. Temperatures are in the
 * thermostat's unit.
 */
public interface TempViewUpdateInterface {
    void onUpdateSwitch(Switch tempSwitch);

    void onUpdateMode(Mode mode);

    void onUpdateFan(Fan fan);

    void onUpdateScene(Scene scene);

    void onUpdateUnit(Unit unit);

    void onUpdateIndoorTemp(float temp);

    /**
     * The set point of heating or cooling mode.
     */
    void onUpdateHeatOrCool(float currentTemp);

    /**
     * The two set points of the heat-and-cool mode.
     */
    void onUpdateHeatAndCool(float heatCurrent, float coolCurrent);
}
