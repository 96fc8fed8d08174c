package com.velravik.video.adddevice.view;

import com.velravik.video.adddevice.entity.DeviceInfoEntity;

import java.util.List;

/**
 * The device search screen.
 */
public interface ISearchDevView {
    void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> list);

    void onStartSearchingDevice();

    void onStopSearchingDevice();

    /**
     * Seconds left of the search; 0 when it is over.
     */
    void onprogress(int progress);
}
