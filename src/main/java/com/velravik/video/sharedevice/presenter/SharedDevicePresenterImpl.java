/*
 * Presenter for the devices already shared with one user. It builds read-only rows from
 * DeviceCache and cancels a single share on request. Results go to a weakly held view, and cancel
 * results are delivered on the main thread.
 */
package com.velravik.video.sharedevice.presenter;

import android.content.Context;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.video.message.util.RandomUtil;
import com.velravik.video.sharedevice.model.SimpleDeviceInfo;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.sharedevice.view.SharedDeviceViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SharedDevicePresenterImpl {

    /**
     * Weak reference to the view; it is checked before each callback.
     */
    private WeakReference<SharedDeviceViewInterface> sharedDevicePresenter;
    private Context context;

    public SharedDevicePresenterImpl(SharedDeviceViewInterface sharedDeviceViewInterface, Context context) {
        sharedDevicePresenter = new WeakReference<SharedDeviceViewInterface>(sharedDeviceViewInterface);
        this.context = context;
    }

    //根据设备在DeviceCache(已经获取)中信息创建SimpleDeviceInfo列表
    public void getSharedDeviceList(List<String> sharedDevIdList, boolean isMultipleSharer) {
        // Ids missing from DeviceCache are dropped without notice, so the list can be shorter than
        // the input. isMultipleSharer is not used here and goes straight to the view.
        List<SimpleDeviceInfo> simpleDeviceInfoList = new ArrayList<>();
        for (String devId : sharedDevIdList) {
            SimpleDeviceInfo simpleDeviceInfo = new SimpleDeviceInfo();
            simpleDeviceInfo.setDeviceId(devId);
            Device d = DeviceCache.getInstance().getDevice(devId);
            if (d != null) {
                simpleDeviceInfo.setDeviceAlias(d.getAlias());
                // Rows here are not editable, unlike the rows on the select-devices screen, which
                // start editable.
                simpleDeviceInfo.setEditable(false);
                if (d.getProductTypes() != null && d.getProductTypes().size() != 0) {
                    simpleDeviceInfo.setDeviceIcon(ShareUtil.getDeviceIconByType(d.getProductTypes().get(0), context));
                } else {
                    simpleDeviceInfo.setDeviceIcon(ShareUtil.getDeviceIconByType(null, context));
                }
                simpleDeviceInfoList.add(simpleDeviceInfo);
            }
        }
        if (sharedDevicePresenter.get() != null) {
            sharedDevicePresenter.get().onShowSharedDeviceList(simpleDeviceInfoList, isMultipleSharer);
        }
    }


    public void deleteSharedDevice(String user_name, String device_id) {
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.user_name = user_name;
        share.device_id = device_id;
        // This cancel request uses action 2, where every share request uses action 1. Its first
        // argument is 41 rather than 51.
        share.action = 2;
        ShareService.getInstance()
                .shareOrCancelDevices(41, Arrays.asList(share))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // Success is reported for any emitted result, with an empty message and no
                        // check of per-entry status.
                        if (sharedDevicePresenter.get() != null) {
                            sharedDevicePresenter.get().onCancelShareDevice(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (sharedDevicePresenter.get() != null) {
                            // The exception message goes to the view and may be null.
                            sharedDevicePresenter.get().onCancelShareDevice(false, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a row filled with random values: a 32-character id, a 10-character alias and a random
     * drawable, unchecked and not editable.
     */
    private SimpleDeviceInfo mockSimpleDeviceInfo() {
        SimpleDeviceInfo info = new SimpleDeviceInfo();
        info.setDeviceId(RandomUtil.randomString(32));
        info.setDeviceAlias(RandomUtil.randomString(10));
        info.setDeviceIcon(RandomUtil.randomDrawable(context));
        info.setChecked(false);
        info.setEditable(false);
        return info;
    }

}
