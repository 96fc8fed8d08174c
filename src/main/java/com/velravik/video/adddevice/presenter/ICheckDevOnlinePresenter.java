package com.velravik.video.adddevice.presenter;

/**
 * Waits (100 s at most, with a progress count) for a device to come online.
 */
public interface ICheckDevOnlinePresenter {
    void startProgress();

    void stopProgress();

    void startCheckOnlineStatus(String devId);

    void stopCheckOnlineStatus();
}
