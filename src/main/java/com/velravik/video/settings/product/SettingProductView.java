/*
 * Callbacks a presenter uses to hand each loaded device detail to the screen, one value per call.
 */
package com.velravik.video.settings.product;

public interface SettingProductView {
    void onGetDeviceAlias(String alias);

    void onGetOwner(String owner);

    void onGetDeviceId(String deviceId);

    void onGetProducer(String producer);

    void onGetProductType(String productType);
}
