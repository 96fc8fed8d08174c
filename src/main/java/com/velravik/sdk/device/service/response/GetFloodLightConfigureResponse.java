package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * How long (seconds) a flood light stays on after it is triggered.
 */
public class GetFloodLightConfigureResponse extends BaseCmdResponse {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
