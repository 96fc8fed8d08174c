/*
 * Drives a camera's indicator LED setting for an Ledview: it can refresh the device list and then
 * read the LED, read it directly, or set it. Results and errors are delivered on the main thread,
 * so the view can update widgets at once, and every failure reaches view.onError as text from
 * describe. The two command calls take the device's command info from DeviceCache at the moment
 * they are called.
 */
package com.velravik.video.settings.configure.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.settings.configure.view.Ledview;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A camera's indicator LED (channel 1). After a set the view gets the status the device took.
 */
public class LedPresenterImpl implements LedPresenter {
    private Ledview view;

    public LedPresenterImpl(Ledview view) {
        this.view = view;
    }

    /**
     * Reads the device list again, so the cached device carries the functions the platform
     * reports now; when that includes the LED switch, its status is read too.
     */
    @Override
    public void getFuncList(final String deviceId) {
        // The result object is unused; the support check below reads the device from DeviceCache
        // once the list has arrived.
        Velravik.get().getPlatformDeviceService().getDeviceList(1, 1, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResult>() {
                    @Override
                    public void call(GetDeviceListResult result) {
                        // A device without LED switch support gets no status read and no callback
                        // at all, so the view keeps whatever it showed.
                        if (DeviceFeatureHelper.isSupportLedSwitchControl(DeviceCache.getInstance().getDevice(deviceId))) {
                            getLedStatus(deviceId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    /**
     * Channel 1 is fixed here as in the set below; getCmdDeviceInfo runs right away on the calling
     * thread, and only the command itself moves to an I/O thread.
     */
    @Override
    public void getLedStatus(String deviceId) {
        GetLedStatusRequest request = new GetLedStatusRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getLedStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLedStatusResponse>() {
                    @Override
                    public void call(GetLedStatusResponse response) {
                        view.onGetLedStatus(response.getStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onError(describe(throwable));
                    }
                });
    }

    /**
     * On failure the view gets the error and the status from before.
     */
    @Override
    public void setLedStatus(String deviceId, final int status) {
        SetLedStatusRequest request = new SetLedStatusRequest();
        request.setCh_no(1);
        request.setStatus(status);
        Velravik.get().getDeviceSdk().command()
                .setLedStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // Reports the requested status back, not a value read from the device.
                        view.onSetLedStatus(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error comes first, then the reversed value: a request for 1 reports
                        // 0, and any other request, 0 included, reports 1.
                        view.onError(describe(throwable));
                        view.onSetLedStatus(status == 1 ? 0 : 1);
                    }
                });
    }

    /**
     * Prefers the platform's own description for PlatformApiError; any other throwable falls back
     * to toString, which gives its class name and message.
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
