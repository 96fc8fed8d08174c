/*
 * Watches a newly set up device until it comes online, pairing a simulated 100-second progress
 * counter with polling of the device's state. The two run on separate subscriptions kept in
 * fields. The online poll stops itself as soon as the device is reported online, and the counter
 * stops the poll and reports failure when it reaches 100. The poll does not stop the counter, so
 * unless stopProgress is called the view would later also receive onDevOnlineFailed.
 */
package com.velravik.video.adddevice.presenter;

import android.content.Context;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.adddevice.model.CheckDevStatusModelImpl;
import com.velravik.video.adddevice.model.ICheckDevStatusModel;
import com.velravik.video.adddevice.view.ICheckDevOnlineView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckDevOnlinePresenterImpl implements ICheckDevOnlinePresenter{
    private static final String TAG = CheckDevOnlinePresenterImpl.class.getSimpleName();
    private final String mDeviceId;
    private Context mContext;
    private Subscription mProcessSubscrip;
    private Subscription mCheckSubscrip;
    private ICheckDevOnlineView mView;
    private ICheckDevStatusModel mCheckStatusModel;

    public CheckDevOnlinePresenterImpl(Context context, ICheckDevOnlineView checkDevOnlineView,String deviceId){
        this.mContext = context;
        this.mView = checkDevOnlineView;
        this.mDeviceId = deviceId;
        this.mCheckStatusModel = new CheckDevStatusModelImpl();
    }

    @Override
    public void startProgress() {
        // range(0,101) emits 0 through 100. concatMap keeps them in order and each one waits one
        // second in Thread.sleep on a new thread, so 100 arrives roughly 101 seconds after start.
        mProcessSubscrip = Observable.range(0,101)
                .concatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer integer) {
                        // An interrupted sleep is only printed, and the value is still emitted.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(integer);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // Values 0 to 99 are shown as progress. 100 means the time ran
                                // out, so polling ends and the view is told the device did not
                                // come online.
                                if (integer == 100){
                                    stopCheckOnlineStatus();
                                    if(mView != null){
                                        //检测失败
                                        mView.onDevOnlineFailed(mDeviceId);

                                    }
                                }else{
                                    if(mView != null){
                                        mView.onDevOnlineProgress(integer);
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        },
                        new Action0() {
                            // Runs once the range completes after 100; an unsubscribe through
                            // stopProgress does not reach it.
                            @Override
                            public void call() {
                                LogUtil.d(TAG,"stop progress");
                            }
                        }
                );

    }

    @Override
    public void stopProgress() {
        // Skips a subscription that is absent or already ended, so calling this before
        // startProgress or twice does nothing.
        if(mProcessSubscrip != null && !mProcessSubscrip.isUnsubscribed()){
            mProcessSubscrip.unsubscribe();
        }
    }

    @Override
    public void startCheckOnlineStatus(final String devId) {
        // The first check fires after 1 second and then every 2 seconds, and flatMap lets a slow
        // request overlap the next tick. Each check uses mDeviceId from the constructor.
        mCheckSubscrip = Observable.interval(1000, 2000, TimeUnit.MILLISECONDS)
                        .flatMap(new Func1<Long, Observable<DeviceAddedOnlineInfoV4>>() {
                            @Override
                            public Observable<DeviceAddedOnlineInfoV4> call(Long aLong) {
                                // A failed check is skipped, so polling goes on with the next tick.
                                return mCheckStatusModel.checkDeviceState(mDeviceId)
                                        .onErrorResumeNext(Observable.<DeviceAddedOnlineInfoV4>empty());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1< DeviceAddedOnlineInfoV4>() {
                                    @Override
                                    public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                                        // Any state other than OFFLINE counts as online. The view
                                        // is told first and the poll is then cancelled, so later
                                        // responses are dropped.
                                        if (deviceAddedOnlineInfoV4.getOnlineType() != OnlineType.OFFLINE){
                                            if(mView != null){
                                                mView.onDevIsOnline(mDeviceId);
                                            }
                                            stopCheckOnlineStatus();
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    // No error is reported here, since failed checks are already
                                    // swallowed upstream.
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                }
                        );
    }

    @Override
    public void stopCheckOnlineStatus() {
        if(mCheckSubscrip != null && !mCheckSubscrip.isUnsubscribed()){
            mCheckSubscrip.unsubscribe();
        }
    }
}
