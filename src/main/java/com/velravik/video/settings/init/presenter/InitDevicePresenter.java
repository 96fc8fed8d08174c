package com.velravik.video.settings.init.presenter;

public interface InitDevicePresenter {
    /**
     * Formats the card of the device's channel, reporting the progress until the card is ready.
     */
    void formatSd(String deviceId, int channel);

    void resetDevice(String deviceId);
}
