/*
 * The model's observables already run on an I/O thread, so this presenter only adds observeOn for
 * the main thread and routes each outcome to the view. Loading is shown before each request and
 * hidden on both success and failure, before the result or error is reported.
 */
package com.velravik.video.settings.powerfreq.presenter;

import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.powerfreq.PowerFreqView;
import com.velravik.video.settings.powerfreq.model.PowerFreqModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reads and writes the power frequency; loading shows while a command runs, and a failure reaches
 * the view as its message.
 */
public class PowerFreqPresenterImpl implements PowerFreqPresenter {
    private PowerFreqModel model;
    private PowerFreqView view;

    public PowerFreqPresenterImpl(PowerFreqModel model, PowerFreqView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadData(String deviceId) {
        // Shown synchronously, before the model's command is subscribed.
        view.showLoading();
        model.getPowerFreq(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PowerFrequency>() {
                    @Override
                    public void call(PowerFrequency freq) {
                        view.hideLoading();
                        view.onGetPowerFreq(freq);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        view.showError(describe(throwable));
                    }
                });
    }

    @Override
    public void setPowerFreq(String deviceId, PowerFrequency freq) {
        view.showLoading();
        // Any failure, including a device missing from the cache, ends in the error handler below.
        model.setPowerFreq(deviceId, freq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        view.hideLoading();
                        view.onSetPowerfreqSucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        view.showError(describe(throwable));
                    }
                });
    }

    /**
     * Example: a PlatformApiError gives its description; the model's missing-device error gives
     * "java.lang.IllegalStateException: Device not found: cam1".
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
