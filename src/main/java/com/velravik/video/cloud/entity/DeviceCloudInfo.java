/*
 * Plain holder of a device's cloud data, filled through setters with no checks between the fields.
 * deviceId is kept apart from device, and nothing keeps the two in step.
 */
package com.velravik.video.cloud.entity;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cloud.constant.CloudDetailState;

/**
 * A device with its cloud plan and the state shown for it.
 */
public class DeviceCloudInfo {
    /**
     * Key under which DeviceCloudCache stores this entry; an entry whose id is null is not cached
     * there.
     */
    private String deviceId;
    private Device device;
    private CloudDetailState cloudState;
    private UserCloudInfo cloudInfo;
    private boolean used;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
