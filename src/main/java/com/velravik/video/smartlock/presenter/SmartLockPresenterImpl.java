/*
 * Presenter that sends lock or unlock commands, reads a lock's state once, or polls that state
 * every six seconds, and reports each outcome or error to a view on the Android main thread. The
 * one-shot requests are RxJava chains that nothing here keeps a handle to. The poll stores its
 * Subscription in a field, so stopObtainLockState can end it and a new poll can replace it. Error
 * callbacks prefer a PlatformApiError's description to the throwable's own message.
 */
package com.velravik.video.smartlock.presenter;

import android.util.Log;

import com.velravik.sdk.iotdevice.func.smartlock.result.ControlLockSwitchResult;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.platform.constant.device.LockAction;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.smartlock.model.ISmartlockModel;
import com.velravik.video.smartlock.model.SmartLockModelImpl;
import com.velravik.video.smartlock.view.ISmartlockView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SmartLockPresenterImpl implements ISmartLockPresenter {

    private ISmartlockView smartlockView;

    private ISmartlockModel smartlockModel;

    public SmartLockPresenterImpl(ISmartlockView smartlockView) {
        this.smartlockView = smartlockView;
        smartlockModel = new SmartLockModelImpl();
    }

    @Override
    public void controlLockSwitch(String deviceId, final LockAction action, String password) {
        // The value 101 is passed unchanged to the model. No subscribeOn is set, so the model's
        // observable decides which thread does the work. The action is captured and echoed back
        // with the result code, so the view can tell which command finished.
        smartlockModel.controlLockSwitch(101, deviceId, action, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlLockSwitchResult>() {
                    @Override
                    public void call(ControlLockSwitchResult controlLockSwitchResult) {
                        if (smartlockView != null) {
                            // Only the raw result code is forwarded; the view decides what it
                            // means.
                            smartlockView.onOpenLockState(action, controlLockSwitchResult.getResultCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that are not PlatformApiError are reported with their message.
                        if (smartlockView != null) {
                            smartlockView.onOpenLockStateError(throwable instanceof PlatformApiError
                                    ? ((PlatformApiError) throwable).getErrorDescription() : throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void obtainLockState(String deviceId) {
        // A one-shot read, subscribed on a fresh thread and delivered on the main thread. Unlike
        // the polling version below, nothing is kept that could cancel it.
        smartlockModel.obtainLockState(1, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainLockStateResult>() {
                    @Override
                    public void call(ObtainLockStateResult obtainLockStateResult) {
                        if (smartlockView != null) {
                            smartlockView.onGetLockState(obtainLockStateResult.getLockState());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (smartlockView != null) {
                            smartlockView.onGetLockStateError(throwable instanceof PlatformApiError
                                    ? ((PlatformApiError) throwable).getErrorDescription() : throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Holds only the most recent poll. Each obtainLockStateOnTime call cancels the previous poll
     * and replaces it.
     */
    private rx.Subscription mLockStateResultBack;

    @Override
    public void obtainLockStateOnTime(final String deviceId) {
        // Cancelling first means that calling this twice does not leave two polls running, both
        // updating the view.
        stopObtainLockState();
        // A failed query is reported and ends only itself, so the next tick queries again.
        final Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("ObtainLockStateResult", "ObtainLockStateResult throwable" + throwable.getMessage());
                if (smartlockView != null) {
                    smartlockView.onGetLockStateError(throwable instanceof PlatformApiError
                            ? ((PlatformApiError) throwable).getErrorDescription() : throwable.getMessage());
                }
            }
        };
        // interval(0, 6000 ms) runs the first query at once and then every 6 seconds, for example
        // at 0 s, 6 s and 12 s, until unsubscribed. flatMap starts each tick's query without
        // waiting for the previous one to finish.
        mLockStateResultBack = Observable.interval(0, 6 * 1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<ObtainLockStateResult>>() {
                    @Override
                    public Observable<ObtainLockStateResult> call(Long aLong) {
                        // Turning the error into an empty observable here keeps the interval
                        // alive. An error that reached the outer chain would end the whole poll
                        // after onError ran.
                        return smartlockModel.obtainLockState(1, deviceId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(onError)
                                .onErrorResumeNext(Observable.<ObtainLockStateResult>empty());
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainLockStateResult>() {
                    @Override
                    public void call(ObtainLockStateResult obtainLockStateResult) {
                        // Every received state is logged at error level under the same tag that
                        // failures use.
                        Log.e("ObtainLockStateResult", "ObtainLockStateResult activity" + obtainLockStateResult.getLockState());
                        if (smartlockView != null) {
                            smartlockView.onGetLockState(obtainLockStateResult.getLockState());
                        }
                    }
                }, onError);
    }

    @Override
    public void stopObtainLockState() {
        // Does nothing when no poll was started or the poll has already ended. The field is not
        // cleared, so it keeps pointing at the ended subscription.
        if (mLockStateResultBack != null && !mLockStateResultBack.isUnsubscribed()) {
            mLockStateResultBack.unsubscribe();
        }
    }
}
