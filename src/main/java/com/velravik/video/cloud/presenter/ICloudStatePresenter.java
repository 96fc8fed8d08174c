/*
 * Loads the cloud state of the given devices for a view.
 */
package com.velravik.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public interface ICloudStatePresenter {
    void loadCloudState(List<Device> devices);
}
