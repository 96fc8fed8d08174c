package com.velravik.video.mainpage.main;

import android.widget.ImageView;

import com.velravik.sdk.platform.constant.device.ProductType;

/**
 * The main screen: which page shows (empty, error, categories, one device list), the side menu's
 * user info and red dots.
 */
public interface MainView {
    ImageView getMenuView();

    void showErrorPage();

    void refreshDeviceListPage(ProductType productType);

    void hideEmptyPage();

    void showEmptyPage();

    void showCategoryPage();

    void showDeviceListPage(ProductType pt, boolean onlyOneCategory);

    void showLoading();

    void hideLoading();

    void showError(String msgInfo);

    void onGetUserPortrait(String userAccount, String userPortraitUrl);

    void onGetUserAlias(String userAlias);

    void onGetUserAccount(String userAccount);

    void onNewMessage(boolean hasNewMsg);

    void checkAppVersion();
}
