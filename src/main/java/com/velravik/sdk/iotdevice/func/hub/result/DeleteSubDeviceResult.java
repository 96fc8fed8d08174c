package com.velravik.sdk.iotdevice.func.hub.result;

/**
 * The sub-device the hub has let go.
 */
public class DeleteSubDeviceResult {
    private final String subDeviceId;

    public DeleteSubDeviceResult(String subDeviceId) {
        this.subDeviceId = subDeviceId;
    }

    public String getSubDeviceId() {
        return subDeviceId;
    }
}
