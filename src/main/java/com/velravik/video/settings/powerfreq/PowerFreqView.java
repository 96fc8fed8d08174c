/*
 * Callbacks the power frequency screen receives: loading, errors, the read value and write
 * success.
 */
package com.velravik.video.settings.powerfreq;

import com.velravik.sdk.device.constant.PowerFrequency;

public interface PowerFreqView {
    void showLoading();

    void hideLoading();

    void showError(String errMsg);

    void onGetPowerFreq(PowerFrequency freq);

    void onSetPowerfreqSucc();
}
