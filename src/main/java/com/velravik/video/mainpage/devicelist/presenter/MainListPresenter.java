package com.velravik.video.mainpage.devicelist.presenter;

/**
 * Loads the title and the devices of a device list page.
 */
public interface MainListPresenter {
    void loadTitle();

    void loadDevicesLocal();

    void loadDevicesRemote();
}
