package com.velravik.video.adddevice.view;

/**
 * The outcomes of checking a scanned device id.
 */
public interface IScanDevView {
    void onDeviceAdded(String deviceId, String deviceName);

    void onDeviceOffline(String deviceId);

    void onDeviceCanAdd(String deviceId);

    void onDeviceIdIllegal(String errorReason);

    void onDeviceStatusCheckFailed(String errorReason);
}
