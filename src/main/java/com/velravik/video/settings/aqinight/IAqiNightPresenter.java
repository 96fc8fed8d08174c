/*
 * Presenter contract for an air-quality detector's night mode: read its state, time window and
 * report frequency, and set the state and window.
 */
package com.velravik.video.settings.aqinight;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;

public interface IAqiNightPresenter {
    void obtainNightMode();

    void obtainNightModeTime();

    void obtainNightModeFrequency();

    void controlNightModeState(NightModeSwitch switchState);

    void controlNightModeTime(int startmin, int endmin);
}
