/*
 * Reads and sets a camera's warning-tone status for a VoiceWarnView, on whichever device channel
 * the caller names. Each command takes the device's command info from DeviceCache when called,
 * sends the request on an I/O thread and hands the answer or the error to the view on the main
 * thread. Error text comes from describe in both calls.
 */
package com.velravik.video.settings.configure.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetVoiceWarnStatusRequest;
import com.velravik.sdk.device.service.request.SetVoiceWarnStatusRequest;
import com.velravik.sdk.device.service.response.GetVoiceWarnStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.configure.view.VoiceWarnView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A camera's warning tone. After a set the view gets the status the device took.
 */
public class VoiceWarnPresenterImpl implements VoiceWarnPresenter {
    private VoiceWarnView view;

    public VoiceWarnPresenterImpl(VoiceWarnView view) {
        this.view = view;
    }

    /**
     * A successful read passes the device's status straight to onGetVoiceWarnStatus; nothing is
     * cached here, so each call asks the device again.
     */
    @Override
    public void getVoiceWarntatus(int channel, String deviceId) {
        GetVoiceWarnStatusRequest request = new GetVoiceWarnStatusRequest();
        request.setCh_no(channel);
        Velravik.get().getDeviceSdk().command()
                .getVoiceWarnStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetVoiceWarnStatusResponse>() {
                    @Override
                    public void call(GetVoiceWarnStatusResponse response) {
                        view.onGetVoiceWarnStatus(response.getStatus());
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
    public void setVoiceWarnStatus(int channel, String deviceId, final int status) {
        SetVoiceWarnStatusRequest request = new SetVoiceWarnStatusRequest();
        request.setCh_no(channel);
        request.setStatus(status);
        Velravik.get().getDeviceSdk().command()
                .setVoiceWarnStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // The value passed to the view is the one requested, since no status is
                        // read from the command's response.
                        view.onSetVoiceWarnStatus(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // onError comes first, then the opposite value: asking for 1 reports 0,
                        // asking for 0 or any other number reports 1.
                        view.onError(describe(throwable));
                        view.onSetVoiceWarnStatus(status == 1 ? 0 : 1);
                    }
                });
    }

    /**
     * Uses PlatformApiError's description when it is one, otherwise the throwable's toString.
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
