package com.velravik.sdk.device.service.request;

import com.google.gson.annotations.SerializedName;

/**
 * Reads the SD card's state and the progress of a format.
 */
public class GetSdcStatusRequest {
    @SerializedName("ch_no")
    private int channelNo;

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
