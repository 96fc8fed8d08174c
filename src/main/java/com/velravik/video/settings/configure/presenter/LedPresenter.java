package com.velravik.video.settings.configure.presenter;

public interface LedPresenter {
    /**
     * Refreshes the device's functions from the platform.
     */
    void getFuncList(String deviceId);

    void getLedStatus(String deviceId);

    void setLedStatus(String deviceId, int status);
}
