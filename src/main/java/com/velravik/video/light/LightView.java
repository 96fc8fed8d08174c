/*
 * Receives one smart light's state piece by piece as it is obtained and shows it, together with
 * loading, offline and error states around those results.
 */
package com.velravik.video.light;

import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.extend.LightColor;

/**
 * A smart light's page.
 */
public interface LightView {
    void showOffline();

    void showLoading();

    void hideLoading();

    void showError(String errMsg);

    void onGetPowerStatus(PowerStatus powerStatus);

    /**
     * 0..100
     */
    void onGetBrightness(long brightness);

    void onGetColor(LightColor color);

    void onGetTitle(String title);

    void onGetSupportTimeTask(boolean supportTimeTask);

    void onGetColorTheme(LightColorTheme lightColorTheme);

    void onGetDeviceIsMine(boolean isMine);
}
