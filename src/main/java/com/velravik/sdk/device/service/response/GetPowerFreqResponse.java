/*
 * Wraps one PowerFrequency value with a getter only; it stays null when never filled.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The mains frequency a camera matches.
 */
public class GetPowerFreqResponse extends BaseCmdResponse {
    private PowerFrequency freq;

    public PowerFrequency getFreq() {
        return freq;
    }
}
