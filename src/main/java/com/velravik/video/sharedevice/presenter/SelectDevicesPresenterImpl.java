/*
 * Presenter for picking devices that are not shared yet. It turns device ids into selectable rows
 * using the local DeviceCache, then shares the chosen ids with a friend in one ShareService
 * request. Building the list is synchronous, while sharing reports a single yes/no result on the
 * main thread. The view is held weakly and checked before each callback.
 */
package com.velravik.video.sharedevice.presenter;

import android.content.Context;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.video.sharedevice.model.SimpleDeviceInfo;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.sharedevice.view.SelectNotSharedDevicesViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectDevicesPresenterImpl {

    /**
     * Weak reference to the view that receives both the device rows and the share results.
     */
    private WeakReference<SelectNotSharedDevicesViewInterface> selectDevicePresenter;
    /**
     * Used only to look up device icons.
     */
    private Context context;

    public SelectDevicesPresenterImpl(SelectNotSharedDevicesViewInterface selectDevicesViewInterface, Context context) {
        selectDevicePresenter = new WeakReference<SelectNotSharedDevicesViewInterface>(selectDevicesViewInterface);
        this.context = context;
    }

    /**
     * Every id must be in DeviceCache, because the device's alias and product types are read
     * without a null check. Rows start editable and unchecked. The icon comes from the first
     * product type, or from the null-type fallback when the device lists none.
     */
    public void getNotSharedDeviceList(List<String> allDevIdList) {

        //新建一个简单设备信息列表，其中deviceicon用数据创建，其他都是deviceinfo中的数据
        List<SimpleDeviceInfo> simpleDeviceInfoList = new ArrayList<>();
        for (String devId : allDevIdList) {
            Device device = DeviceCache.getInstance().getDevice(devId);
            SimpleDeviceInfo simpleDeviceInfo = new SimpleDeviceInfo();
            simpleDeviceInfo.setDeviceId(devId);
            simpleDeviceInfo.setDeviceAlias(device.getAlias());
            simpleDeviceInfo.setEditable(true);
            simpleDeviceInfo.setChecked(false);
            if (device.getProductTypes() != null && device.getProductTypes().size() != 0) {
                simpleDeviceInfo.setDeviceIcon(ShareUtil.getDeviceIconByType(device.getProductTypes().get(0), context));
            } else {
                simpleDeviceInfo.setDeviceIcon(ShareUtil.getDeviceIconByType(null, context));
            }
            simpleDeviceInfoList.add(simpleDeviceInfo);
        }
        if (selectDevicePresenter.get() != null) {
            selectDevicePresenter.get().onShowDevices(simpleDeviceInfoList);
        }
    }

    /**
     * Sends all chosen ids to user_name in one request, each as an action-1 entry without
     * permissions. An empty id list still sends the request, with no entries.
     */
    public void shareDevicesToFriend(String user_name, List<String> devIds) {
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        UserDeviceShareRequest.Share share;
        for (String devId : devIds) {
            share = new UserDeviceShareRequest.Share();
            share.user_name = user_name;
            share.device_id = devId;
            share.action = 1;
            shares.add(share);
        }
        ShareService.getInstance()
                .shareOrCancelDevices(51, shares).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult result) {
                        // Reports success if at least one device was shared
                        boolean hasSuccess = false;
                        for (UserDeviceShareResult.UserDeviceShareResponseEntity entity : result.getShareDevicesResult()) {
                            // Example: results [fail, ok, fail] give true and [fail, fail] give
                            // false; once a success is seen, the remaining entries are skipped.
                            if (hasSuccess || !entity.isSuccessful) {
                                continue;
                            }
                            hasSuccess = true;
                        }
                        if (selectDevicePresenter.get() != null) {
                            selectDevicePresenter.get().onShareDevicesResult(hasSuccess);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (selectDevicePresenter.get() != null) {
                            // The whole throwable goes to the view, which decides how to present
                            // it.
                            selectDevicePresenter.get().onShareDevicesException(throwable);
                        }
                    }
                });
    }
}
