package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A camera's warning tone: 1 on, 0 off.
 */
public class GetVoiceWarnStatusResponse extends BaseCmdResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
