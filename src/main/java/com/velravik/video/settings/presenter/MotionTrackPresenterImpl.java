/*
 * Reads and changes the motion-tracking status of a cached device for a MotionTrackView. Each call
 * looks up the device's command info in DeviceCache and builds a request fixed to channel 1. It
 * sends the request through the SDK command service and switches to the Android main thread before
 * calling back into the view. Results and errors reach the caller only through view callbacks,
 * never through a return value.
 */
package com.velravik.video.settings.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.view.MotionTrackView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MotionTrackPresenterImpl implements MotionTrackPresenter {
    /**
     * Receives every result and error; it is set once in the constructor and shared by both
     * request flows.
     */
    private MotionTrackView motionTrackView;
    public MotionTrackPresenterImpl(MotionTrackView motionTrackView) {
        this.motionTrackView = motionTrackView;
    }

    @Override
    public void getMotionTrackStatus(String deviceId) {
        // The device must already be in DeviceCache, because the request is addressed with the
        // command info it holds.
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        GetMotionTrackStatusRequest request = new GetMotionTrackStatusRequest();
        request.setCh_no(1);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .getMotionTrackStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMotionTrackStatusResponse>() {
                    @Override
                    public void call(GetMotionTrackStatusResponse response) {
                        // A null response produces no view callback at all, so the view gets
                        // neither a status nor an error.
                        if (response != null) {
                            motionTrackView.onGetMotionTrackStatus(response.getMotionTrackStatus());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure, including a platform error, reaches the view as the
                        // throwable's toString text, unlike the set path.
                        motionTrackView.onMotionError(throwable.toString());
                    }
                });
    }

    @Override
    public void setMotionTrackStatus(String deviceId, MotionTrackStatus status) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        SetMotionTrackStatusRequest request = new SetMotionTrackStatusRequest();
        request.setCh_no(1);
        request.setStatus(status);
        Velravik.get()
                .getDeviceSdk()
                .command()
                .setMotionTrackStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // The response body is not read; any successful emission counts as
                        // success.
                        motionTrackView.onSetMotionTrackStatus();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A platform error carries a readable description, which is shown in place
                        // of the generic toString text.
                        if (throwable instanceof PlatformApiError){
                            motionTrackView.onMotionError(((PlatformApiError) throwable).getErrorDescription());
                        }else {
                            motionTrackView.onMotionError(throwable.toString());
                        }
                    }
                });
    }
}
