/*
 * Loads a device's power frequency and writes a new one.
 */
package com.velravik.video.settings.powerfreq.presenter;

import com.velravik.sdk.device.constant.PowerFrequency;

public interface PowerFreqPresenter {
    void loadData(String deviceId);

    void setPowerFreq(String deviceId, PowerFrequency freq);
}
