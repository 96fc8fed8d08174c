package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A device's firmware API version and SD-card sizes in bytes (size 0: no card).
 */
public class GetBaseInfoResponse extends BaseCmdResponse {
    private String api_ver;
    private long sdc_size;
    private long sdc_free;

    public String getApi_ver() {
        return api_ver;
    }

    public long getSdc_size() {
        return sdc_size;
    }

    public long getSdc_free() {
        return sdc_free;
    }
}
