/*
 * Loads what the product settings screen shows for a device.
 */
package com.velravik.video.settings.product.presenter;

public interface SettingIotProductPresenter {
    void loadInfos(String deviceId);
}
