package com.velravik.video.hub.presenter;

public interface IHubDevicePresenter {
    void loadDevice();

    /**
     * Starts pairing new sub-devices.
     */
    void startAddSubDev();

    void stopAddSubDev();
}
