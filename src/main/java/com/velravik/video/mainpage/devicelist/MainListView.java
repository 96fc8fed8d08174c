package com.velravik.video.mainpage.devicelist;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * The device list of one category on the main screen.
 */
public interface MainListView {
    /**
     * The category shown.
     */
    ProductType getProductType();

    void setTitle(String title);

    void onGetDevices(List<Device> devices);

    void onDeviceEmpty();

    void onGetOneDeviceOnline(Device device);

    void showDevicePage(Device device);

    void notifyToDevicePage();

    void showLoadedFailed(String errorDesc);

    void showLoading();

    void hideLoading();
}
