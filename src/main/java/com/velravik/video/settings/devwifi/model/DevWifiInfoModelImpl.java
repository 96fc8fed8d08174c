/*
 * Builds the device's Wi-Fi commands for a presenter: reading the current network, scanning nearby
 * ones and joining one. Each method resolves the device's command info from DeviceCache
 * immediately, then returns the command's Observable set to subscribe on an I/O thread, leaving
 * the thread that receives results to the caller.
 */
package com.velravik.video.settings.devwifi.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetWifiApRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.SetWifiRequest;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.platform.cache.DeviceCache;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Channel 1 of the device; the commands run on an I/O thread.
 */
public class DevWifiInfoModelImpl implements DevWifiInfoModel {
    @Override
    public Observable<GetWifiResponse> getDevWifiinfo(String deviceId) {
        GetWifiRequest request = new GetWifiRequest();
        // Channel 1 is fixed for all three requests; no method here takes a channel.
        request.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getWifi(cmdInfo(deviceId), request)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<GetWifiApResponse> getDevWifiList(String deviceId) {
        GetWifiApRequest request = new GetWifiApRequest();
        request.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getWifiAp(cmdInfo(deviceId), request)
                .subscribeOn(Schedulers.io());
    }

    /**
     * wifiInfo carries the chosen network's ESSID and encryption and the password the user typed.
     */
    @Override
    public Observable<BaseCmdResponse> setDevWifi(String deviceId, ApWifiInfo wifiInfo) {
        // Only the ESSID, password and encryption type are copied from wifiInfo; any other field
        // it holds is not sent.
        SetWifiRequest request = new SetWifiRequest();
        request.setCh_no(1);
        request.setEssid(wifiInfo.getEssid());
        request.setPwd(wifiInfo.getPwd());
        request.setEnc_type(wifiInfo.getEnc_type());
        return Velravik.get().getDeviceSdk().command().setWifi(cmdInfo(deviceId), request)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Looked up when the command is built, not when it is subscribed, so a later cache change does
     * not reach an Observable already returned.
     */
    private static CmdDeviceInfo cmdInfo(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
    }
}
