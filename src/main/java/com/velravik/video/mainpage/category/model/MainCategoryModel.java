package com.velravik.video.mainpage.category.model;

import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

import rx.Observable;

/**
 * The categories of the user's devices, in display order.
 */
public interface MainCategoryModel {
    /**
     * From the cached device list.
     */
    Observable<List<ProductType>> getCategories();

    /**
     * After reading the device list from the platform again.
     */
    Observable<List<ProductType>> getCategoriesRemote();
}
