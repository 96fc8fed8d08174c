package com.velravik.video.player.presenter;

import java.util.List;

/**
 * Battery levels: of many devices as the platform last heard them, or of the device being
 * watched, asked of the device itself and polled while the page is in front.
 */
public interface IBatteryPresenter {

    void getBatteryStatusFromPlatform(List<String> deviceIds);

    void getBatteryStatusFromDevice(String deviceId);

    void onResume();

    void onPause();

    void release();
}
