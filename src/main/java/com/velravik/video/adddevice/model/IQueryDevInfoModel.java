package com.velravik.video.adddevice.model;

import com.velravik.video.adddevice.entity.DeviceInfoEntity;

import java.util.List;

import rx.Observable;

/**
 * Fills found devices in with what the platform says about them.
 */
public interface IQueryDevInfoModel {
    Observable<DeviceInfoEntity> obtainDeviceInfo(DeviceInfoEntity entity);

    Observable<List<DeviceInfoEntity>> obtainDeviceInfos(List<DeviceInfoEntity> entities);
}
