package com.velravik.sdk.device.service.request;

import com.google.gson.annotations.SerializedName;

/**
 * Reads a flood light's mode and brightness.
 */
public class GetFloodLightRequest {
    @SerializedName("ch_no")
    private int channelNo;

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
