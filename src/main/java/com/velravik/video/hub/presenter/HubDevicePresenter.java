/*
 * Drives a hub screen: a one-time load of its sub-devices and a pairing mode in which the hub is
 * told to start pairing while two timers poll it. Starting pairing sets a flag, sends START and
 * begins polling the pairing state. Once START is acknowledged, it also polls the server's
 * sub-device list every six seconds. Stopping sends STOP and cancels the state poll at once, and
 * cancels the list poll only when STOP is acknowledged. The mIsMakePair flag lets start run only
 * when not pairing and stop only while pairing; every view update is delivered on the Android main
 * thread and skipped if the view is null.
 */
package com.velravik.video.hub.presenter;

import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.MakePairState;
import com.velravik.sdk.iotdevice.func.hub.result.ControlMakePairStateResult;
import com.velravik.sdk.iotdevice.func.hub.result.ObtainMaikPairStateResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.hub.model.HubDeviceModelImpl;
import com.velravik.video.hub.model.IHubDeviceModel;
import com.velravik.video.hub.view.IHubDeviceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HubDevicePresenter implements IHubDevicePresenter {
    private IHubDeviceView mView;
    private IHubDeviceModel mModel;
    private HubFunc mFunc;
    /**
     * Pairing-state poll; cancelled by stopAddSubDev, by a failed START and before each restart.
     */
    private Subscription mCheckMakePairState;
    /**
     * Sub-device list poll used while pairing; only a successful STOP unsubscribes it.
     */
    private Subscription mAddRefreshListSubscrip;
    private Device mHubDevice;
    /**
     * True from the moment pairing is requested until START fails or STOP succeeds.
     */
    private boolean mIsMakePair = false;

    public HubDevicePresenter(IHubDeviceView view, Device hubDevice) {
        this.mView = view;
        mHubDevice = hubDevice;
        this.mModel = new HubDeviceModelImpl();
        mFunc = new HubFunc();
        // If the hub does not support this function, the exception is only printed and
        // construction goes on with the same HubFunc instance.
        try {
            mFunc.install(mHubDevice);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    @Override public void loadDevice() {
        if (mHubDevice != null) {
            // One-time load straight from the server; the cache is not read on this path.
            mModel.obtainSubDeviceListFromServer(mHubDevice.getDeviceId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Device>>() {
                                   @Override
                                   public void call(List<Device> devices) {

                                       if (mView != null){
                                           // Sorted with the same comparator the model already
                                           // applies before the list reaches the view.
                                           DeviceHelper.sortVideoDevice(devices,new DeviceHelper.DeviceComparator());
                                           mView.onLoadSubDeviceList(devices);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (mView != null) {
                                        // On failure the view still gets a list, an empty one,
                                        // rather than an error.
                                        mView.onLoadSubDeviceList(new ArrayList<Device>());
                                    }
                                }
                            });
        }
    }


    @Override public void startAddSubDev() {
        if (!isMakePair() && mHubDevice != null) {
            // Set before any request goes out, so a second call before the hub answers is ignored.
            setIsMakePair(true);

            if (mView != null){
                // Reported as success at once, before the hub has answered; a later failure
                // arrives as FAILED through the same callback.
                mView.onStartAddSubDevice(IHubDeviceView.Result.SUCCESS);
            }
            mFunc.controlMakePairState(999, MakePairState.START)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ControlMakePairStateResult>() {
                        @Override
                        public void call(ControlMakePairStateResult controlMakePairStateResult) {
                            // Rechecked because a successful stopAddSubDev may have cleared the
                            // flag while START was in flight; without this check the list poll
                            // would start after pairing ended.
                            if (isMakePair()) {
                                refreshSubDevList();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Undoes the start: clears the flag and stops the state poll that was
                            // started below.
                            setIsMakePair(false);
                            cancelRefreshMakePairState();
                            if (mView != null) {
                                mView.onStartAddSubDevice(IHubDeviceView.Result.FAILED);
                            }
                        }
                    });

            // Runs alongside the START request instead of waiting for its reply.
            refreshMakePairState();
        }
    }

    @Override public void stopAddSubDev() {
        if (isMakePair() && mHubDevice != null) {
            // Only checks the flag, so STOP can be sent before START has been acknowledged.
            mFunc.controlMakePairState(1, MakePairState.STOP)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ControlMakePairStateResult>() {
                        @Override public void call(
                                ControlMakePairStateResult controlMakePairStateResult) {
                            setIsMakePair(false);
                            if (mAddRefreshListSubscrip != null && !mAddRefreshListSubscrip
                                    .isUnsubscribed()) {
                                mAddRefreshListSubscrip.unsubscribe();
                            }
                            if (mView != null) {
                                mView.onStopAddSubDevice(IHubDeviceView.Result.SUCCESS);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // On failure the flag stays set and the list poll keeps running, so stop
                        // can be called again.
                        @Override public void call(Throwable throwable) {
                            if (mView != null) {
                                mView.onStopAddSubDevice(IHubDeviceView.Result.FAILED);
                            }
                        }
                    });

            // The state poll stops right away, whether or not STOP later succeeds.
            cancelRefreshMakePairState();
        }
    }

    private void refreshSubDevList() {
        // First fetch at once, then every 6 * 1000 ms = 6 s; each tick starts a new server request
        // through flatMap.
        mAddRefreshListSubscrip = Observable.interval(0, 6 * 1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<List<Device>>>() {
                    @Override public Observable<List<Device>> call(Long aLong) {
                        return mModel.obtainSubDeviceListFromServer(mHubDevice.getDeviceId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Device>>() {
                               @Override
                               public void call(List<Device> devices) {
                                   if (mView != null) {
                                       mView.onLoadSubDeviceList(devices);
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error ends this stream, so calling this again starts a fresh
                                // poll with an immediate fetch and replaces the stored
                                // subscription.
                                refreshSubDevList();
                            }
                        });
    }

    private void refreshMakePairState() {
        // Ends any running poll first, so only one state poll is live at a time.
        if (mCheckMakePairState != null && !mCheckMakePairState.isUnsubscribed()) {
            mCheckMakePairState.unsubscribe();
        }
        // First state query after 1 s, then every 6 s.
        mCheckMakePairState = Observable.interval(1000, 6 * 1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<ObtainMaikPairStateResult>>() {
                    @Override
                    public Observable<ObtainMaikPairStateResult> call(Long aLong) {
                        return mFunc.obtainMaikPairState(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainMaikPairStateResult>() {
                               @Override
                               public void call(ObtainMaikPairStateResult obtainMaikPairStateResult) {
                                   if (mView != null) {
                                       mView.onMakePairState(obtainMaikPairStateResult.getMakePairState());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors restart the poll, which brings back the 1 s initial
                                // delay.
                                refreshMakePairState();
                            }
                        });
    }

    /**
     * Stops only the state poll; the list poll is stopped in stopAddSubDev.
     */
    private void cancelRefreshMakePairState() {
        if (mCheckMakePairState != null && !mCheckMakePairState.isUnsubscribed()) {
            mCheckMakePairState.unsubscribe();
        }
    }

    public boolean isMakePair() {
        return mIsMakePair;
    }

    public void setIsMakePair(boolean isMakePair) {
        mIsMakePair = isMakePair;
    }
}
