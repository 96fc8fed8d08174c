package com.velravik.video.mainpage.devicelist.card.sylph;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.sylph.SylphFunc;
import com.velravik.sdk.iotdevice.func.sylph.result.ObtainAirQualityResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.base.context.BaseApplication;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reads an air-quality meter's values for its card. The function keeps them in the device's
 * extend data; then a local "ACTION_SYLPH" broadcast with the device id tells the list to redraw
 * that card.
 */
public class SylphHelper {
    private static final String ACTION_SYLPH = "ACTION_SYLPH";
    private static final int REQUEST_ID = 1;

    public void obtainSyphData(final Device device) {
        SylphFunc func = new SylphFunc();
        try {
            func.install(device);
        } catch (NotSupportFuncException e) {
            return;
        }
        func.obtainAirQuality(REQUEST_ID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainAirQualityResult>() {
                    @Override
                    public void call(ObtainAirQualityResult result) {
                        Intent intent = new Intent(ACTION_SYLPH);
                        intent.putExtra("device_id", device.getDeviceId());
                        LocalBroadcastManager.getInstance(BaseApplication.mContext).sendBroadcast(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The card keeps the values it shows.
                    }
                });
    }
}
