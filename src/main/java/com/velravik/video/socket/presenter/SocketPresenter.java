package com.velravik.video.socket.presenter;

public interface SocketPresenter {
    void loadProductType(String deviceId);

    /**
     * Shows the single or the many-outlet page, by the device's configuration.
     */
    void loadPage(String deviceId);

    void loadSubItems(String deviceId);

    void loadTitle(String deviceId);

    void loadPowerStatus(String deviceId);

    /**
     * Switches the whole device: off when it is on, else on.
     */
    void controlPowerStatus(String deviceId);

    void checkSupportTimeTask(String deviceId);

    void loadDeviceOwner(String deviceId);
}
