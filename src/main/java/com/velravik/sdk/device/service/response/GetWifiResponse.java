package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The Wi-Fi network a device is on.
 */
public class GetWifiResponse extends BaseCmdResponse {
    private String essid;
    private int enc_type;

    public String getEssid() {
        return essid;
    }

    public int getEnc_type() {
        return enc_type;
    }
}
