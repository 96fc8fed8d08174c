/*
 * Sends PTZ control commands on channel 1 through the device SDK and observes the reply on the
 * main thread, where both the success and error handlers are empty. zoomControl stores the device
 * it was given, and ptzTimessStop later sends PTZ.STOP to that stored device, so zoomControl must
 * have run at least once before a delayed stop is scheduled.
 */
package com.velravik.video.player.zoom;

import android.os.Handler;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ZoomPresenterImpl implements ZoomPresenter {


    @Override
    public void zoomControl(Device device, PTZ action) {
        this.mDevice = device;
        PtzCtrlRequest request = new PtzCtrlRequest();
        request.setCh_no(1);
        request.setCode(action);
        Velravik.get().getDeviceSdk().command().ptzCtrl(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private Device mDevice;

    //延迟stop
    public void ptzTimessStop(long delayTime) {
        // A Handler created with no arguments binds to the calling thread's Looper, so
        // ptzTimessStop has to be called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomControl(mDevice, PTZ.STOP);
            }
        },delayTime);
    }
}
