package com.velravik.video.mainpage.devicelist.model;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

import rx.Observable;

/**
 * The devices of one category, cached or read again from the platform, and the category's name.
 */
public interface MainListModel {
    Observable<List<Device>> getDevicesByProductType(ProductType type);

    Observable<List<Device>> getDevicesByProductTypeRemote(ProductType type);

    String getText(ProductType productType);
}
