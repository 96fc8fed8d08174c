package com.velravik.video.settings.devwifi.view;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.service.response.GetWifiResponse;

import java.util.ArrayList;

public interface DevWifiInfoView {
    void onGetDevWifi(GetWifiResponse getWifiResponse);

    /**
     * The networks the device sees, one per ESSID, strongest first.
     */
    void onGetDevWifiList(ArrayList<ApWifiInfo> tempList);

    void onSetWifi();

    void showloading();

    void dismissLoading();

    void onError();
}
