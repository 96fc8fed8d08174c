package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The SD card's state (1 normal, 2 formatting) and a format's progress (0..100).
 */
public class GetSdcStatusResponse extends BaseCmdResponse {
    private int sdc_status;
    private int format_progress;

    public int getSdc_status() {
        return sdc_status;
    }

    public int getFormat_progress() {
        return format_progress;
    }
}
