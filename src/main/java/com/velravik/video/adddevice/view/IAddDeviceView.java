/*
 * Callbacks through which adding a device reports name errors, the add result, progress and the
 * list refresh.
 */
package com.velravik.video.adddevice.view;

/**
 * The add-device screen.
 */
public interface IAddDeviceView {
    void onDevNameIllegal(int res);

    void onAddDevSuccess();

    void onAddDevFailed(String errorMsg);

    void onShowProgress();

    void onHideProgress();

    void preRefreshDevListSuccess();

    void preRefreshDevListFailed();
}
