/*
 * Keeps what the constructor receives; with no setters, nothing in the class changes an instance
 * after it is built.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudState;

/**
 * The cloud storage state of one device channel.
 */
public class CloudStateInfo {
    private String deviceId;
    private int channel;
    private CloudState cloudState;

    /**
     * Stores each argument as given, null included, with no check.
     */
    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
