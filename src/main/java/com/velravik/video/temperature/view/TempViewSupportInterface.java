package com.velravik.video.temperature.view;

import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Scene;
import com.velravik.video.temperature.model.Switch;
import com.velravik.video.temperature.model.Temp;
import com.velravik.video.temperature.model.Unit;

import java.util.List;

/**
 * What a thermostat supports. A null list means the command is not supported.
 */
public interface TempViewSupportInterface {
    void onSupportedIndoorTemp(boolean supportIndoorTemp);

    void onSupportedSwitch(List<Switch> supportedSwitch);

    void onSupportedMode(List<Mode> supportedMode);

    void onSupportedFan(List<Fan> supportedFan);

    void onSupportedScene(List<Scene> supportedScene);

    void onSupportedUnit(List<Unit> supportedUnit);

    /**
     * The set-point ranges of heating and cooling (either may be null when the device gives none).
     */
    void onSupportedTemp(Temp heat, Temp cool);

    void onSupportedTiming(boolean supportTiming);
}
