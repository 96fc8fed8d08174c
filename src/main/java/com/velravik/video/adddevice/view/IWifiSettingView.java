package com.velravik.video.adddevice.view;

/**
 * The Wi-Fi entry of device set-up.
 */
public interface IWifiSettingView {
    void onShowSsid(String ssid);

    void onShowPassword(String password);

    void onSsidError(String message);
}
