/*
 * Supplies device lists for one product type, either straight from MainUtil's local grouping or
 * after a remote device-list request has returned, and gives the category title text for a type.
 */
package com.velravik.video.mainpage.devicelist.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.video.mainpage.util.MainUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MainListModelImpl implements MainListModel {

    @Override
    public Observable<List<Device>> getDevicesByProductType(final ProductType type) {
        List<Device> devices = MainUtil.getSameTypeDevices(type);
        // A null local result becomes an empty list, so subscribers of the local path get an empty
        // list and never null.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return Observable.just(devices);
    }

    @Override
    public Observable<List<Device>> getDevicesByProductTypeRemote(final ProductType type) {
        // The GetDeviceListResult itself is not read; its arrival only triggers reading the
        // same-type list from MainUtil, which on this path is passed on even when null, unlike the
        // local path.
        return Velravik.get().getPlatformDeviceService().getDeviceList(812, 1, Integer.MAX_VALUE)
                .flatMap(new Func1<GetDeviceListResult, Observable<List<Device>>>() {
                    @Override
                    public Observable<List<Device>> call(GetDeviceListResult getDeviceListResult) {
                        return Observable.just(MainUtil.getSameTypeDevices(type));
                    }
                });
    }

    @Override
    public String getText(ProductType productType) {
        return MainUtil.getCategoryNameString(productType);
    }
}
