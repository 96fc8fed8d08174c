package com.velravik.video.settings.aqinight;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;

/**
 * The night-mode screen of an air-quality detector. Each on-set callback gets "success" or the
 * failure's text.
 */
public interface AqiNightView {
    void onLoadNightMode(NightModeSwitch nightmodeOnOff);

    /**
     * Minutes since midnight.
     */
    void onLoadNightTime(int startMins, int endMins);

    void onLoadFrequency(int second);

    void onSetNightMode(String data);

    void onSetStartTime(String data);

    void onSetEndTime(String data);
}
