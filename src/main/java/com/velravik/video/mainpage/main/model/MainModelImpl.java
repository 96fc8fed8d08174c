/*
 * Supplies the main page's devices and account details as RxJava Observables. getDevices answers
 * from DeviceCache when it has devices and no remote refresh is asked; otherwise it chains a
 * device list request, LAN search and firmware checks, and a device command request, then emits
 * the cache. getUserInfo unwraps the account service result.
 */
package com.velravik.video.mainpage.main.model;

import app.VelravikApplication;

import com.velravik.firmupgrade.checker.CheckOnlyNewIpcRom;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCmdResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.location.baidu.SearchLanDevIntentService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MainModelImpl implements MainModel {

    @Override
    public Observable<List<Device>> getDevices(boolean requestFromRemote) {
        // Either condition forces the remote path. For example, a cache holding 3 devices with
        // requestFromRemote false returns those 3 at once.
        if (!DeviceCache.getInstance().isEmpty() && !requestFromRemote) {
            return Observable.just(DeviceCache.getInstance().getAllDevices());
        }

        return Velravik.get().getPlatformDeviceService()
                .getDeviceList(1890, 1, Integer.MAX_VALUE)     //强制刷新获取设备信息
                .flatMap(new Func1<GetDeviceListResult, Observable<List<Device>>>() {
                    @Override
                    public Observable<List<Device>> call(GetDeviceListResult getDeviceListResult) {
                        List<String> deviceIds = new ArrayList<>();
                        List<Device> devices = getDeviceListResult.getDeviceList();
                        // A null or empty list leaves deviceIds empty, and that empty list still
                        // goes to the ROM check and the command request below.
                        if (devices != null && !devices.isEmpty()) {
                            for (Device device : devices) {
                                deviceIds.add(device.getDeviceId());
                            }
                        }

                        // Both side tasks start on every remote fetch, before the command request,
                        // and their results do not feed the emitted list.
                        SearchLanDevIntentService.startService(VelravikApplication.mContext);
                        CheckOnlyNewIpcRom.checkRom(VelravikApplication.mContext, UserCache.getCache().getUser().getAccountName(), deviceIds);

                        return Velravik.get().getIotDeviceService().getDeviceCmd(1089, deviceIds)
                                .flatMap(new Func1<GetDeviceCmdResult, Observable<List<Device>>>() {
                                    @Override
                                    public Observable<List<Device>> call(GetDeviceCmdResult getDeviceCmdResult) {
                                        // Emits the DeviceCache contents, not the fetched list or
                                        // the command result, once the command request emits.
                                        return Observable.just(DeviceCache.getInstance().getAllDevices());
                                    }
                                });
                    }
                });
    }


    @Override
    public Observable<UserInfo> getUserInfo(String accountName) {
        return AccountService.getService().getUserInfo(1001, accountName)
                .flatMap(new Func1<UserInfoResult, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(UserInfoResult userInfoResult) {
                        // Maps each account result to its UserInfo as a single-item Observable.
                        return Observable.just(userInfoResult.getUserInfo());
                    }
                });
    }
}
