/*
 * Runs two device operations for an InitDeviceView and reports every outcome to it on the main
 * thread. formatSd sends the format command. Once the device answers, it switches to a stream of
 * card status reads whose values reach the view as progress. That stream completes when a status
 * reads normal. resetDevice sends one reset-to-defaults command on channel 1. Both show loading
 * before sending and hide it on success and on failure, and failures reach the view as text made
 * by describe.
 */
package com.velravik.video.settings.init.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.ResetDefaultRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.settings.init.InitDeviceView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Formats a device's card and resets a device. While a format runs the card's state is read
 * every half second; the format is done when the card is back to normal.
 */
public class InitDevicePresenterImpl implements InitDevicePresenter {
    /**
     * The card status that ends polling; a status equal to it is also shown as 100 percent.
     */
    private static final int SDC_NORMAL = 1;
    /**
     * Period of the status reads; the first read happens one period after the format command
     * answers.
     */
    private static final long POLL_MS = 500;

    /**
     * Receives every callback of both operations.
     */
    private InitDeviceView view;

    public InitDevicePresenterImpl(InitDeviceView view) {
        this.view = view;
    }

    @Override
    public void formatSd(String deviceId, int channel) {
        final Command command = Velravik.get().getDeviceSdk().command();
        // Looked up once and shared by the format command and every status read.
        final CmdDeviceInfo info = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        SdFormatRequest request = new SdFormatRequest();
        request.setCh_no(channel);
        // Built once and reused unchanged by every poll.
        final GetSdcStatusRequest statusRequest = new GetSdcStatusRequest();
        statusRequest.setChannelNo(channel);
        // Both signals are sent on the calling thread before anything is subscribed.
        view.showLoading();
        view.onFormatSDStart();
        // The format response carries no progress, so flatMap only waits for it before polling
        // starts; if the format command fails, no poll runs and onError fires.
        command.sdFormat(info, request)
                .flatMap(new Func1<BaseCmdResponse, Observable<GetSdcStatusResponse>>() {
                    @Override
                    public Observable<GetSdcStatusResponse> call(BaseCmdResponse response) {
                        return Observable.interval(POLL_MS, TimeUnit.MILLISECONDS, Schedulers.io())
                                .concatMap(new Func1<Long, Observable<GetSdcStatusResponse>>() {
                                    @Override
                                    public Observable<GetSdcStatusResponse> call(Long tick) {
                                        // concatMap runs the status reads one after another in
                                        // tick order, and an error from any read ends the whole
                                        // stream in onError.
                                        return command.getSdcStatus(info, statusRequest);
                                    }
                                })
                                .takeUntil(new Func1<GetSdcStatusResponse, Boolean>() {
                                    @Override
                                    public Boolean call(GetSdcStatusResponse status) {
                                        return status.getSdc_status() == SDC_NORMAL;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetSdcStatusResponse>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.onFormatSDSucc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onFormatSDFailure(describe(e));
                    }

                    @Override
                    public void onNext(GetSdcStatusResponse status) {
                        // For example, status 1 gives 100 whatever format_progress holds; any
                        // other status passes format_progress through as reported.
                        view.onFormatSDProgress(status.getSdc_status() == SDC_NORMAL ? 100 : status.getFormat_progress());
                    }
                });
    }

    @Override
    public void resetDevice(String deviceId) {
        ResetDefaultRequest request = new ResetDefaultRequest();
        // The reset always targets channel 1, whatever channel the device has.
        request.setCh_no(1);
        view.showLoading();
        Velravik.get().getDeviceSdk().command()
                .resetDefault(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        view.hideLoading();
                        view.onResetSucc();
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
     * A PlatformApiError gives its own description; any other throwable gives toString, for
     * example "java.lang.IllegalStateException: msg".
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
