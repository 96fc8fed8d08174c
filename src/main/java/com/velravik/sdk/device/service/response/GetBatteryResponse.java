package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A camera's battery level in percent.
 */
public class GetBatteryResponse extends BaseCmdResponse {
    private int quality;

    public int getQuality() {
        return quality;
    }
}
