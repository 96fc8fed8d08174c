/*
 * Sends read and move requests for curtain track number 1 through the platform's smart-curtain
 * function and handles their results on the main thread. Each request adds one to running while it
 * is pending, and each error passes the current count to the view with a readable message.
 * Successful results go through show, which writes the track to the Device before telling the
 * view, so the cached device stays current when no view is attached.
 */
package com.velravik.video.curtain.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;
import com.velravik.sdk.iotdevice.func.smartcurtain.SmartCurtainFunc;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ControlCurtainTrackResult;
import com.velravik.sdk.iotdevice.func.smartcurtain.result.ObtainCurtainTrackResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.curtain.CurtainExtendData;
import com.velravik.video.curtain.view.ICurtainView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Reads and moves a curtain. Every track the curtain reports goes into the device's
 * CurtainExtendData; a failed move reads the track again so the view shows where the curtain is.
 * While unregistered, results only update the device.
 */
public class CurtainPresenter {
    private ICurtainView view;
    /**
     * Counts requests that have started but not ended. It is raised on the calling thread before
     * subscribing and lowered on the main thread by done.
     */
    private int running;

    public CurtainPresenter(ICurtainView view) {
        this.view = view;
    }

    public void setView(ICurtainView view) {
        this.view = view;
    }

    public void unregister() {
        view = null;
    }

    public CurtainTrack makeCurtainTrack(int trackNo, CurtainTrack.TrackState trackState, int percent) {
        return new CurtainTrack(trackNo, trackState, percent);
    }

    public void syncCurtainState(final Device device) {
        Observable<ObtainCurtainTrackResult> request;
        try {
            request = func(device).obtainCurtainTrack(1);
        } catch (NotSupportFuncException e) {
            // An unsupported device becomes an errored request, so it reaches the same error
            // callback and count handling as a failed read.
            request = Observable.error(e);
        }
        running++;
        request.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(done())
                .subscribe(new Action1<ObtainCurtainTrackResult>() {
                    @Override
                    public void call(ObtainCurtainTrackResult result) {
                        show(device, result.getCurtainTrack());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onGetCallback(running, describe(throwable));
                        }
                    }
                });
    }

    public void setAndSyncCurtainState(final Device device, CurtainTrack curtainTrack) {
        Observable<ControlCurtainTrackResult> request;
        try {
            request = func(device).controlCurtainTrack(1, curtainTrack);
        } catch (NotSupportFuncException e) {
            request = Observable.error(e);
        }
        running++;
        request.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(done())
                .subscribe(new Action1<ControlCurtainTrackResult>() {
                    @Override
                    public void call(ControlCurtainTrackResult result) {
                        show(device, result.getCurtainTrack());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onSetCallback(running, describe(throwable));
                        }
                        // The view hears of the failure first, and the re-read raises running only
                        // afterwards, so the count it got leaves out the re-read. On an
                        // unsupported device the re-read fails too, and the view also gets
                        // onGetCallback.
                        syncCurtainState(device);
                    }
                });
    }

    private Action0 done() {
        return new Action0() {
            @Override
            public void call() {
                running--;
            }
        };
    }

    private void show(Device device, CurtainTrack track) {
        // A result without a track changes neither the device nor the view.
        if (track == null) {
            return;
        }
        // Existing curtain extend data is updated in place; any other or missing extend data is
        // replaced.
        if (device.getExtendData() instanceof CurtainExtendData) {
            ((CurtainExtendData) device.getExtendData()).setCurtainTrack(track);
        } else {
            device.setExtendData(new CurtainExtendData(track));
        }
        if (view != null) {
            view.updateCurtain(track);
        }
    }

    private static SmartCurtainFunc func(Device device) throws NotSupportFuncException {
        return Velravik.get().getIotDeviceService().getSmartCurtainFunc(device);
    }

    private static String describe(Throwable throwable) {
        // Platform errors give their own description; any other throwable gives its toString,
        // class name included.
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
