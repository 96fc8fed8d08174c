package com.velravik.video.player.presenter.impl;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetBatteryRequest;
import com.velravik.sdk.device.service.response.GetBatteryResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryResult;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.player.bean.BatteryStatus;
import com.velravik.video.player.presenter.IBatteryPresenter;
import com.velravik.video.player.view.IBatteryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads battery levels for the view. A failed read leaves the view as it is.
 */
public class BatteryPresenter implements IBatteryPresenter {

    /** How often the watched device is asked again, in seconds. */
    private static final long POLL_SECONDS = 60;

    private IBatteryView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Subscription mPolling;
    /** The device asked by getBatteryStatusFromDevice, polled while not paused. */
    private String mDeviceId;
    private boolean mPaused;

    public BatteryPresenter(IBatteryView view) {
        mView = view;
    }

    /** Only devices that run on battery are asked about. */
    @Override
    public void getBatteryStatusFromPlatform(List<String> deviceIds) {
        List<String> batteryIds = new ArrayList<>();
        if (deviceIds != null) {
            for (String deviceId : deviceIds) {
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                if (device != null && DeviceFeatureHelper.isSupportBattery(device)) {
                    batteryIds.add(deviceId);
                }
            }
        }
        if (batteryIds.isEmpty()) {
            return;
        }
        mSubscriptions.add(Velravik.get().getDeviceInfoService()
                .getDeviceBattery(81, batteryIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceBatteryResult>() {
                    @Override
                    public void call(GetDeviceBatteryResult result) {
                        List<BatteryStatus> statuses = new ArrayList<>();
                        for (GetDeviceBatteryResult.DeviceBattery battery : result.getBatteryList()) {
                            statuses.add(new BatteryStatus(battery.getDeviceId(), battery.getQuality()));
                        }
                        if (mView != null) {
                            mView.showBatteryStatus(statuses);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    /** Asks the device now, then every POLL_SECONDS while the page is not paused. */
    @Override
    public void getBatteryStatusFromDevice(String deviceId) {
        mDeviceId = deviceId;
        askDevice(deviceId);
        if (!mPaused) {
            startPolling();
        }
    }

    @Override
    public void onResume() {
        mPaused = false;
        if (mDeviceId != null) {
            startPolling();
        }
    }

    @Override
    public void onPause() {
        mPaused = true;
        stopPolling();
    }

    @Override
    public void release() {
        stopPolling();
        mSubscriptions.clear();
        mView = null;
    }

    private void startPolling() {
        stopPolling();
        mPolling = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (mDeviceId != null) {
                            askDevice(mDeviceId);
                        }
                    }
                });
    }

    private void stopPolling() {
        if (mPolling != null) {
            mPolling.unsubscribe();
            mPolling = null;
        }
    }

    private void askDevice(final String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        GetBatteryRequest request = new GetBatteryRequest();
        request.setCh_no(1);
        mSubscriptions.add(Velravik.get().getDeviceSdk().command()
                .getBattery(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBatteryResponse>() {
                    @Override
                    public void call(GetBatteryResponse response) {
                        if (mView != null) {
                            mView.showBatteryStatus(Collections.singletonList(
                                    new BatteryStatus(deviceId, response.getQuality())));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }
}
