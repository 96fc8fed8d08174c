package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A camera's indicator LED: 1 on, 0 off.
 */
public class GetLedStatusResponse extends BaseCmdResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
