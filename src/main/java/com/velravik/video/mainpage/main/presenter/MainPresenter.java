package com.velravik.video.mainpage.main.presenter;

import android.animation.Animator;
import android.view.View;

import com.velravik.sdk.platform.constant.device.ProductType;

/**
 * The main screen's work: loading devices and picking the page, the user info of the side menu,
 * new-message and app-update checks.
 */
public interface MainPresenter {
    void loadDevicesLocal();

    void loadDevicesRemote();

    void onMenuClick(View menu, Animator.AnimatorListener listener);

    void loadUserInfo(boolean forceFresh);

    void checkMessage();

    void checkAppVersion();

    void onDeviceDeleted(ProductType productType);
}
