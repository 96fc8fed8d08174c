package com.velravik.video.adddevice.presenter;

import com.velravik.video.adddevice.entity.WifiInfoEntity;

/**
 * The Wi-Fi entry of device set-up: fills in the phone's Wi-Fi and checks what the user typed.
 */
public interface IWifiSettingPresenter {
    void loadCurrentWifiInfo();

    boolean verifyWifiInfo(WifiInfoEntity wifiInfoEntity);
}
