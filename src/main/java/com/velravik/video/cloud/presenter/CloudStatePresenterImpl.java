/*
 * Runs the cloud-info query for a device list on an IO thread. Each emitted list, the completion
 * or the failure message is handed to the view on the main thread. With AchieveType.DEFAULT the
 * cached infos come first and the server's later, so the view may get several lists per load.
 */
package com.velravik.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.cloud.view.ICloudStateView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the cloud state of a list of devices for the subscriptions screen: what the cache holds
 * first, then the server's answer.
 */
public class CloudStatePresenterImpl implements ICloudStatePresenter {
    private final ICloudStateView mView;
    /**
     * The load in flight, kept so the next call can cancel it.
     */
    private Subscription mSubscription;

    public CloudStatePresenterImpl(ICloudStateView view) {
        mView = view;
    }

    /**
     * A new load replaces one still running.
     */
    @Override
    public void loadCloudState(List<Device> devices) {
        // Cancelling first keeps a slower earlier load from delivering stale lists after the new
        // one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = CloudHelper.getCloudInoByDevList(devices, AchieveType.DEFAULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DeviceCloudInfo>>() {
                    @Override
                    public void onNext(List<DeviceCloudInfo> deviceCloudInfos) {
                        mView.onShowCloudState(deviceCloudInfos);
                    }

                    @Override
                    public void onCompleted() {
                        mView.onShowCloudStateComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Platform errors carry a readable description; other throwables fall back
                        // to getMessage, which may be null.
                        String message = e instanceof PlatformApiError
                                ? ((PlatformApiError) e).getErrorDescription() : e.getMessage();
                        mView.onLoadCloudStateFailed(message);
                    }
                });
    }
}
