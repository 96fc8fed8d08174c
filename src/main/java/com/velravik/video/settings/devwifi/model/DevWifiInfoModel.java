package com.velravik.video.settings.devwifi.model;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;

import rx.Observable;

/**
 * A camera's Wi-Fi: the network it is on, the networks it sees, and moving it to another.
 */
public interface DevWifiInfoModel {
    Observable<GetWifiResponse> getDevWifiinfo(String deviceId);

    Observable<GetWifiApResponse> getDevWifiList(String deviceId);

    Observable<BaseCmdResponse> setDevWifi(String deviceId, ApWifiInfo wifiInfo);
}
