/*
 * The contract the power frequency presenter relies on: getPowerFreq emits the current setting,
 * and setPowerFreq emits the device's response to a write.
 */
package com.velravik.video.settings.powerfreq.model;

import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;

import rx.Observable;

/**
 * The mains frequency a camera matches (channel 1).
 */
public interface PowerFreqModel {
    Observable<PowerFrequency> getPowerFreq(String deviceId);

    Observable<BaseCmdResponse> setPowerFreq(String deviceId, PowerFrequency freq);
}
