/*
 * Returns the device clock as a long count of seconds and its time zone as an unconverted string.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A device's clock (seconds) and time zone.
 */
public class GetTimeResponse extends BaseCmdResponse {
    private long now_time;
    private String time_zone;

    public long getNow_time() {
        return now_time;
    }

    public String getTime_zone() {
        return time_zone;
    }
}
