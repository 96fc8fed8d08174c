/*
 * Turns the user's device list into the category list, either from the device cache or from a
 * fresh platform answer, with MainUtil doing the grouping in both cases.
 */
package com.velravik.video.mainpage.category.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.video.mainpage.util.MainUtil;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class MainCategoryModelImpl implements MainCategoryModel {
    private static final int REQUEST_ID = 1;

    @Override
    public Observable<List<ProductType>> getCategories() {
        // fromCallable reads the cache only when subscribed, on the subscriber's thread, so each
        // subscription sees the cache as it is then.
        return Observable.fromCallable(new Callable<List<ProductType>>() {
            @Override
            public List<ProductType> call() {
                return MainUtil.getCategoriesFromDevices(DeviceCache.getInstance().getAllDevices());
            }
        });
    }

    /**
     * The platform's list replaces the cache (DeviceService keeps it), then the categories are
     * read from it.
     */
    @Override
    public Observable<List<ProductType>> getCategoriesRemote() {
        return Velravik.get().getPlatformDeviceService().getDeviceList(REQUEST_ID, 1, Integer.MAX_VALUE)
                .map(new Func1<GetDeviceListResult, List<ProductType>>() {
                    @Override
                    public List<ProductType> call(GetDeviceListResult result) {
                        // Categories come from the answer's own list rather than the cache, so
                        // they match what the platform just returned.
                        return MainUtil.getCategoriesFromDevices(result.getDeviceList());
                    }
                });
    }
}
