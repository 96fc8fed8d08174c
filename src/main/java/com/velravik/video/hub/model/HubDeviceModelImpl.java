/*
 * Supplies a hub's sub-device list as RxJava observables: either the cached list followed by the
 * server's, or the server's list alone. The server-only path sorts the list and gives each device
 * without an alias a generated name. getDeviceAlias builds that name by checking cached devices of
 * the same type for names in use, and for smart locks it also saves the name to the server in the
 * background.
 */
package com.velravik.video.hub.model;

import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetSubDeviceListResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HubDeviceModelImpl implements IHubDeviceModel {
    /**
     * Subscribers can get two lists: the cached one, emitted as soon as merge subscribes to it,
     * then the server's once it arrives. Neither list is sorted or given aliases here, and a
     * server error ends the stream after the cached list has been emitted.
     */
    @Override public Observable<List<Device>> obtainSubDeviceList(String deviceId) {
        return Observable
                .merge(
                        Observable.just(DeviceCache.getInstance()
                                .getSubDeviceList(deviceId)),
                        Velravik.get().getPlatformDeviceService()
                                .getSubDeviceList(1, deviceId)
                                .map(new Func1<GetSubDeviceListResult, List<Device>>() {
                                    @Override
                                    public List<Device> call(
                                            GetSubDeviceListResult getSubDeviceListResult) {
                                        return getSubDeviceListResult.getSubDeviceList();
                                    }
                                })
                );
    }

    @Override
    public Observable<List<Device>> obtainSubDeviceListFromServer(String deviceId) {
        return Velravik.get().getPlatformDeviceService()
                .getSubDeviceList(1, deviceId)
                .map(new Func1<GetSubDeviceListResult, List<Device>>() {
                    @Override public List<Device> call(GetSubDeviceListResult getSubDeviceListResult) {
                        List<Device> devices = getSubDeviceListResult.getSubDeviceList();

                        // Sorts in place; the same list instance, with aliases filled in, is what
                        // subscribers receive.
                        DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());

                        for (Device device : devices){
                            // Only aliases that are null or empty are replaced.
                            if (TextUtils.isEmpty(device.getAlias())){
                                device.setAlias(getDeviceAlias(device));
                            }
                        }

                        return devices;
                    }
                });
    }

    //给没有名字的设置成同类型设备的 名字+递增1的数字
    private String getDeviceAlias(Device device){
        // Returned unchanged if the loop never assigns it, for example when the cache holds no
        // devices of this type.
        String aliasName = "";
        // Only the first product type counts.
        ProductType productType = device.getProductTypes().get(0);
        // Candidate names are checked against the aliases of cached devices of the same type.
        List<Device> devices = DeviceCache.getInstance().getDeviceByProductType(productType,false);
        List<String> deviceAlias = new ArrayList<>();
        for (Device tmp : devices){
            deviceAlias.add(tmp.getAlias());
        }
        // Tries suffixes from 1 up to the number of cached devices of this type and stops at the
        // first unused name. Example: two cached locks named with the smartlock string plus 1 and
        // plus 3 leave suffix 2 free on the second pass. Only SMART_LOCK builds a name; every
        // other type leaves aliasName as it was.
        for (int i = 1;i <= devices.size();i++){
            switch (productType){
                case SMART_LOCK:
                    aliasName = VelravikApplication.get().getResources().getString(com.velravik.video.R.string.smartlock) + i;
                    break;
                default:

                    break;
            }

            if (!deviceAlias.contains(aliasName)){
                // Saves the chosen name on a new thread without waiting for the reply; success and
                // failure are both ignored, and the caller sets the alias locally either way.
                Velravik.get().getDeviceInfoService().setDeviceAlia(1001, device.getDeviceId(), aliasName)
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new Action1<UserDeviceEditResult>() {
                            @Override
                            public void call(UserDeviceEditResult userDeviceEditResult) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

                break;
            }

        }

        return aliasName;
    }
}
