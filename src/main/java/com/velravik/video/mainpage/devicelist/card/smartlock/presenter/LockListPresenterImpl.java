/*
 * Drives ILockListView from three kinds of request: a repeating lock-state poll per device, a
 * one-off read of a lock's config, and a platform check of which lock passwords are unset. Lock
 * calls go through LockListModelImpl, while the password check goes straight to the platform. All
 * answers reach the view on the main thread. Polls live in one CompositeSubscription, so they run
 * until stopObtainLockState ends all of them together.
 */
package com.velravik.video.mainpage.devicelist.card.smartlock.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.smartlock.entity.SmartLockConfig;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.mainpage.devicelist.card.smartlock.model.LockListModelImpl;
import com.velravik.video.mainpage.devicelist.card.smartlock.view.ILockListView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Lock states for the lock list and the lock page: polls each lock's state, reads a lock's kind,
 * and checks whether the user still has to set lock passwords.
 */
public class LockListPresenterImpl {
    private static final int REQUEST_ID = 1;
    private static final long POLL_SECONDS = 5;

    private final ILockListView mView;
    private final LockListModelImpl mModel = new LockListModelImpl();
    /**
     * Holds every running poll; the other requests are not kept here and are not cancelled by
     * stopObtainLockState.
     */
    private final CompositeSubscription mPolls = new CompositeSubscription();

    public LockListPresenterImpl(ILockListView view) {
        mView = view;
    }

    /**
     * Asks the lock for its state now and every 5 s until stopObtainLockState; a failed answer is
     * reported and the polling goes on.
     */
    public void obtainLockStateOnTime(final String deviceId) {
        // interval starts at 0, so the first request goes out at once, then one every 5 s. Calling
        // this twice for the same device starts a second poll beside the first.
        Subscription poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Long tick) {
                        return mModel.obtainLockState(deviceId)
                                .map(new Func1<ObtainLockStateResult, Object>() {
                                    @Override
                                    public Object call(ObtainLockStateResult result) {
                                        return result;
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Object>() {
                                    @Override
                                    public Object call(Throwable throwable) {
                                        return throwable;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object answer) {
                        if (answer instanceof ObtainLockStateResult) {
                            mView.onGetLockStates(deviceId, ((ObtainLockStateResult) answer).getLockState());
                        } else {
                            mView.onGetLockStateErrors(deviceId, message((Throwable) answer));
                        }
                    }
                });
        mPolls.add(poll);
    }

    public void stopObtainLockState() {
        // clear unsubscribes every poll but leaves the composite usable, so polling can be started
        // again afterwards.
        mPolls.clear();
    }

    /**
     * The lock's kind from its product config (the first hardware feature).
     */
    public void getLockType(String deviceId) {
        mModel.getProductConfig(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SmartLockConfig>() {
                    @Override
                    public void call(SmartLockConfig config) {
                        // A config without features is reported as an error with an empty message;
                        // only the first feature decides the kind.
                        if (config.hw_feature == null || config.hw_feature.isEmpty()) {
                            mView.onRequestError("");
                            return;
                        }
                        mView.onGetLockType(SmartLockType.getSmartLockType(config.hw_feature.get(0)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onRequestError(message(throwable));
                    }
                });
    }

    public void checkDevInitPwd(List<String> deviceIds) {
        // The loading indicator is dismissed on both outcomes before the result or the error is
        // passed on.
        mView.showload();
        Velravik.get().getPlatformDeviceInfoService().checkUserDevPwdNil(REQUEST_ID, deviceIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckUserDevPwdNilResult>() {
                    @Override
                    public void call(CheckUserDevPwdNilResult result) {
                        mView.dismissLoad();
                        mView.onCheckInitPwdState(result.getUserDevPwdNilList());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissLoad();
                        mView.onRequestError(message(throwable));
                    }
                });
    }

    /**
     * A PlatformApiError gives its description. Any other throwable gives its message, or toString
     * when that is null; for example, a NullPointerException without a message yields
     * "java.lang.NullPointerException".
     */
    private static String message(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.getMessage() == null ? throwable.toString() : throwable.getMessage();
    }
}
