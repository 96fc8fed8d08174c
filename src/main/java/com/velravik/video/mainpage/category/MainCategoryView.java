package com.velravik.video.mainpage.category;

import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

/**
 * The category grid of the main screen.
 */
public interface MainCategoryView {
    void onGetCategories(List<ProductType> cates);

    /**
     * Only one category is left: its device list should replace the grid.
     */
    void onGetOneCate(ProductType cate);

    void onEmpty();

    void onError(String err);

    void showLoading();

    void hideLoading();
}
