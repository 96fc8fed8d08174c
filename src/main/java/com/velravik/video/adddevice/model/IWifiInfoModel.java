package com.velravik.video.adddevice.model;

import com.velravik.video.adddevice.entity.WifiInfoEntity;

import rx.Observable;

/**
 * The Wi-Fi the phone is on, with the password known for it.
 */
public interface IWifiInfoModel {
    Observable<WifiInfoEntity> obtainWifiInfoFromPhone();
}
