package com.velravik.video.cloud.presenter;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.video.cloud.view.IDevLogoView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Makes sure the device cache holds the logos (photo addresses) of the given devices. The logos
 * come with the device list, so a device without one in the cache has the list read again.
 */
public class DevLogoPresenterImpl implements IDevLogoPresenter {
    private final IDevLogoView mView;

    public DevLogoPresenterImpl(IDevLogoView view) {
        mView = view;
    }

    @Override
    public void loadDevicesLogo(List<String> deviceIds) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return;
        }
        if (allLogosCached(deviceIds)) {
            mView.onGetDevsLogoOver();
            return;
        }
        Velravik.get().getPlatformDeviceService().getDeviceList(1, 1, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResult>() {
                    @Override
                    public void call(GetDeviceListResult result) {
                        mView.onGetDevsLogoOver();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The lists keep showing the type icons they fall back to.
                    }
                });
    }

    private static boolean allLogosCached(List<String> deviceIds) {
        for (String deviceId : deviceIds) {
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            if (device == null || TextUtils.isEmpty(device.getPhotoUrl())) {
                return false;
            }
        }
        return true;
    }
}
