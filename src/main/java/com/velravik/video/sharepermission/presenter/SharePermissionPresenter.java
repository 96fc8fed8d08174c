/*
 * Finds which share permissions each device supports, keyed by device id, and hands the result to
 * the bound view. Each device is reduced to the first product type in the device cache, and the
 * distinct types go into a single request to the SDK's device info service. The reply, keyed by
 * product type, is turned back into a map from device id to permission list. Results are observed
 * on the Android main thread. bindView must run before the request for any callback to reach the
 * view; with no view bound, both success and failure are dropped.
 */
package com.velravik.video.sharepermission.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.sharepermission.view.ISharePermissionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 设备可分享的权限内容业务处理类
 */

public class SharePermissionPresenter implements ISharePermissionPresenter {
    /**
     * Receives success and failure callbacks; every callback checks it for null first.
     */
    private ISharePermissionView mView;

    @Override
    public void bindView(ISharePermissionView view) {
        mView = view;
    }

    @Override
    public void getDevPermissionSupportStatus(final List<String> deviceIds) {
        // A null id list is reported as a failure with no request made, while an empty list still
        // sends a request with no product types.
        if (deviceIds == null) {
            if (mView != null) {
                mView.onGetDevPermissionSupportStatusFailed("index is null");
            }
            return;
        }
        //构造deviceTypes参数
        Set<ProductType> productTypeSet = new HashSet<>();
        // Only the first product type of each device counts, and devices with no types add
        // nothing. The set removes duplicates, so three devices of the same type add one entry.
        for (String deviceId : deviceIds) {
            List<ProductType> productTypes = DeviceCache.getInstance().getDevice(deviceId).getProductTypes();
            if (productTypes != null && productTypes.size() > 0) {
                productTypeSet.add(productTypes.get(0));
            }
        }
        List<ProductType> productTypeList = new ArrayList<>();
        productTypeList.addAll(productTypeSet);

        Velravik.get()
                .getDeviceInfoService()
                .getDevClassPermission(1, productTypeList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevClassPermissionResult>() {
                    @Override
                    public void call(GetDevClassPermissionResult result) {
                        Map<ProductType, List<DevSharePermission>> sharePermissionMap = result.getSharePermissionMap();
                        //转换为以deviceId为key
                        Map<String, List<DevSharePermission>> deviceIdSharePermissionMap = new HashMap<>();
                        // Product types are read from the device cache again when the reply
                        // arrives. Devices without a type are left out of the map, and a type
                        // missing from the reply maps to an empty list rather than null.
                        for (String deviceId : deviceIds) {
                            List<ProductType> productTypes = DeviceCache.getInstance().getDevice(deviceId).getProductTypes();
                            if (productTypes != null && productTypes.size() > 0) {
                                List<DevSharePermission> sharePermissionList = sharePermissionMap.get(productTypes.get(0));
                                if (sharePermissionList == null) {
                                    sharePermissionList = new ArrayList<>();
                                }
                                deviceIdSharePermissionMap.put(deviceId, sharePermissionList);
                            }
                        }
                        if (mView != null) {
                            mView.onGetDevPermissionSupportStatusSuccess(deviceIdSharePermissionMap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Platform errors report their error description, and any other throwable
                        // reports its message, which may be null.
                        if (throwable instanceof PlatformApiError) {
                            if (mView != null) {
                                mView.onGetDevPermissionSupportStatusFailed(((PlatformApiError) throwable).getErrorDescription());
                            }

                        } else if (mView != null) {
                            mView.onGetDevPermissionSupportStatusFailed(throwable.getMessage());
                        }
                    }
                });
    }
}
