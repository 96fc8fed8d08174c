package com.velravik.firmupgrade.util;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

/**
 * How a device's firmware is upgraded: 0 one firmware image (cameras and other video devices,
 * and devices not in the cache), 1 the device's firmware plus its Wi-Fi module's (smart-home
 * devices).
 */
public class UpgradeTypeUtil {
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_WITH_WIFI = 1;

    public static int getUpgradeType(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null || DeviceHelper.isVideoDevice(device)) {
            return TYPE_SINGLE;
        }
        return TYPE_WITH_WIFI;
    }
}
