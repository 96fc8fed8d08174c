package com.velravik.video.hub.model;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

import rx.Observable;

/**
 * The sub-devices of a hub.
 */
public interface IHubDeviceModel {
    /**
     * As DeviceCache keeps them.
     */
    Observable<List<Device>> obtainSubDeviceList(String deviceId);

    /**
     * Read again from the platform.
     */
    Observable<List<Device>> obtainSubDeviceListFromServer(String deviceId);
}
