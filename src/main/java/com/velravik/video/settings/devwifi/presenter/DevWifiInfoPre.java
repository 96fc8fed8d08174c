/*
 * Requests a device's Wi-Fi state or nearby networks, or switches its network.
 */
package com.velravik.video.settings.devwifi.presenter;

import com.velravik.sdk.device.bean.ApWifiInfo;

public interface DevWifiInfoPre {
    void getDevWifi(String deviceId);

    void getDevWifiList(String deviceId);

    void setDevWifi(String deviceId, ApWifiInfo wifiInfo);
}
