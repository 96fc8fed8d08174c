package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * How long (seconds) a camera waits after an alarm push before it pushes again.
 */
public class GetPushDurationResponse extends BaseCmdResponse {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
