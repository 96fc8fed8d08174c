package com.velravik.video.adddevice.presenter;

/**
 * Names and adds a device, then reads the device list again.
 */
public interface IAddDevicePresenter {
    void addDevice(String devId, String devAlias);

    boolean verifyDeviceAlias(String devAlias);

    void preRreshDeviceList();
}
