/*
 * Looks up the device in DeviceCache, builds a channel 1 request and sends the SDK command; the
 * read is reduced to a PowerFrequency. A device missing from the cache comes back as an error
 * Observable, not a thrown exception, so it reaches the subscriber's error handler.
 */
package com.velravik.video.settings.powerfreq.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.platform.cache.DeviceCache;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The commands run on an I/O thread.
 */
public class PowerFreqModelImpl implements PowerFreqModel {
    @Override
    public Observable<PowerFrequency> getPowerFreq(String deviceId) {
        GetPowerFreqRequest request = new GetPowerFreqRequest();
        request.setCh_no(1);
        // Checked when the method is called, not at subscription. The presenter shows this failure
        // as "java.lang.IllegalStateException: Device not found: " followed by the id.
        if (DeviceCache.getInstance().getDevice(deviceId) == null) {
            return Observable.<PowerFrequency>error(new IllegalStateException("Device not found: " + deviceId));
        }
        return Velravik.get().getDeviceSdk().command()
                .getPowerFreq(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .map(new Func1<GetPowerFreqResponse, PowerFrequency>() {
                    @Override
                    public PowerFrequency call(GetPowerFreqResponse response) {
                        // Keeps only the frequency out of the response.
                        return response.getFreq();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseCmdResponse> setPowerFreq(String deviceId, PowerFrequency freq) {
        SetPowerFreqRequest request = new SetPowerFreqRequest();
        request.setCh_no(1);
        // The frequency is passed on as given, with no check here.
        request.setFreq(freq);
        if (DeviceCache.getInstance().getDevice(deviceId) == null) {
            return Observable.<BaseCmdResponse>error(new IllegalStateException("Device not found: " + deviceId));
        }
        return Velravik.get().getDeviceSdk().command()
                .setPowerFreq(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io());
    }
}
