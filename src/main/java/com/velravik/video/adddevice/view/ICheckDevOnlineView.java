package com.velravik.video.adddevice.view;

/**
 * Waiting for a set-up device to come online.
 */
public interface ICheckDevOnlineView {
    void onDevOnlineProgress(int progress);

    void onDevIsOnline(String deviceId);

    void onDevOnlineFailed(String deviceId);
}
