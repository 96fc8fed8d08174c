package com.velravik.video.settings.unit;

import com.velravik.video.temperature.model.Unit;

public interface UnitSettingView {
    /**
     * unit is the unit now set, or null with the error that stopped it.
     */
    void controlTempUnit(Unit unit, Throwable e);
}
