package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * One status per period asked for: 1 when SD records fall in it.
 */
public class GetRecordPeriodResponse extends BaseCmdResponse {
    private int[] status;

    public int[] getStatus() {
        return status;
    }
}
