package com.velravik.video.adddevice.presenter;

/**
 * Asks the platform about one found device.
 */
public interface IQueyDevInfoPresenter {
    void queryDevInfo(String devId);
}
