/*
 * Asks the cloud service about the device's plans for channel 1, works out a state from the answer
 * and writes it on the cached device before telling the view. When the device is not in the cache,
 * the view hears of failure and no request is sent. A failed request stores GET_FAILURE.
 */
package com.velravik.video.player.presenter.impl;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.velravik.video.player.view.IASView;
import com.velravik.video.util.ServiceTypeUtil;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Finds out whether a device comes with a cloud storage (assurance) service and keeps the answer
 * on the cached device: a plan that waits to be put to use is an offer to show (GET_SUCCESS), a
 * plan in use means the device has the service, no plan means none. The view may be null.
 */
public class ASPresenter {

    /**
     * May be null, so every callback checks it before use.
     */
    private IASView mView;

    public ASPresenter(IASView view) {
        mView = view;
    }

    public void getAssuranceService(final String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            if (mView != null) {
                mView.onShowASFailure();
            }
            return;
        }
        // The query lists a single DeviceChannel, this device on channel 1. observeOn delivers
        // both the answer and the error on the main thread, so the view is called on the UI
        // thread.
        Velravik.get().getCloudService()
                .getUserCloudInfo(71, ServiceTypeUtil.getServiceType(device),
                        Collections.singletonList(new DeviceChannel(deviceId, 1)), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserCloudInfoResult>() {
                    @Override
                    public void call(GetUserCloudInfoResult result) {
                        // Plans for other devices are skipped. A USED plan sets HAS_SERVICE and
                        // ends the loop, while any other matching plan sets GET_SUCCESS and the
                        // loop keeps looking. For example, [unused, used] gives HAS_SERVICE,
                        // [unused] gives GET_SUCCESS, and an empty or null list stays NO_SERVICE.
                        AssuranceServState state = AssuranceServState.NO_SERVICE;
                        if (result.getUserCloudInfoList() != null) {
                            for (UserCloudInfo plan : result.getUserCloudInfoList()) {
                                if (!deviceId.equals(plan.getDeviceId())) {
                                    continue;
                                }
                                if (plan.getUseType() == UseType.USED) {
                                    state = AssuranceServState.HAS_SERVICE;
                                    break;
                                }
                                state = AssuranceServState.GET_SUCCESS;
                            }
                        }
                        // The view hears success for any answer the service returns, NO_SERVICE
                        // included.
                        setState(deviceId, state);
                        if (mView != null) {
                            mView.onShowASSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setState(deviceId, AssuranceServState.GET_FAILURE);
                        if (mView != null) {
                            mView.onShowASFailure();
                        }
                    }
                });
    }

    /**
     * The device is looked up again when the answer arrives, so the state lands on the entry the
     * cache holds then, or is dropped if the device has left the cache.
     */
    private static void setState(String deviceId, AssuranceServState state) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null) {
            device.setServState(state);
        }
    }
}
