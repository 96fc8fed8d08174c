/*
 * Turns each call into one device command on channel 1, run on an io thread, with the result
 * delivered on the Android main thread to the PushDurationView given at construction. If a device
 * id is missing from DeviceCache, either call returns at once and the view hears nothing. A
 * failure of either command reaches view.onError as text built by describe.
 */
package com.velravik.video.settings.safeguard.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetPushDurationRequest;
import com.velravik.sdk.device.service.request.SetPushDurationRequest;
import com.velravik.sdk.device.service.response.GetPushDurationResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.safeguard.view.PushDurationView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads and sets how long a camera waits between two alarm pushes (channel 1). An uncached
 * device is ignored.
 */
public class PushDurationPresenterImpl implements PushDurationPresenter {
    private PushDurationView view;

    public PushDurationPresenterImpl(PushDurationView view) {
        this.view = view;
    }

    @Override
    public void getPushDuration(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // An uncached device returns without any view callback, not even onError, so the view must
        // not wait for one.
        if (device == null) {
            return;
        }
        GetPushDurationRequest request = new GetPushDurationRequest();
        // Channel 1 is fixed, so other channels of a device are never read or written here.
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getPushDuration(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPushDurationResponse>() {
                    @Override
                    public void call(GetPushDurationResponse response) {
                        view.onGetPushDuration(response.getDuration());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    @Override
    public void setPushDuration(String deviceId, final int duration) {
        // Same guard as in getPushDuration: an uncached device gets no request and no callback.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        SetPushDurationRequest request = new SetPushDurationRequest();
        request.setCh_no(1);
        request.setDuration(duration);
        Velravik.get().getDeviceSdk().command().setPushDuration(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // Reports the value that was sent, captured as a final parameter, not a
                        // value read back from the device.
                        view.onSeTPushDuration(duration);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    /**
     * A PlatformApiError gives its own description; any other throwable falls back to toString,
     * which is the class name followed by the message, if there is one.
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
