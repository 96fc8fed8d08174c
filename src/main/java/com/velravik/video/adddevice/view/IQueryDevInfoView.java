package com.velravik.video.adddevice.view;

import com.velravik.video.adddevice.entity.DeviceInfoEntity;

/**
 * Gets what the platform says about a found device.
 */
public interface IQueryDevInfoView {
    void onQueryDevInfo(DeviceInfoEntity deviceInfoEntity);
}
