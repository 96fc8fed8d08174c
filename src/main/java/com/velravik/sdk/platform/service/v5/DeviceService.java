package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IDeviceServiceInterface;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.device.AddDeviceRequest;
import com.velravik.sdk.platform.request.v5.device.GetDeviceListRequest;
import com.velravik.sdk.platform.request.v5.device.GetSubDeviceListRequest;
import com.velravik.sdk.platform.response.v5.device.GetDeviceListResponse;
import com.velravik.sdk.platform.response.v5.device.GetSubDeviceListResponse;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.device.GetSubDeviceListResult;

import rx.Observable;

/**
 * The user's device list: reading it into DeviceCache, a hub's devices, adding a device.
 */
public class DeviceService {
    private static volatile DeviceService sService;

    private DeviceService() {
    }

    public static DeviceService getService() {
        if (sService == null) {
            synchronized (DeviceService.class) {
                if (sService == null) {
                    sService = new DeviceService();
                }
            }
        }
        return sService;
    }

    /**
     * One page of the devices the user owns or has been shared. The devices go into DeviceCache
     * before the result is emitted; page 1 replaces what the cache held.
     */
    public Observable<GetDeviceListResult> getDeviceList(int requestId, final int page, int pageSize) {
        GetDeviceListRequest request = new GetDeviceListRequest(requestId, page, pageSize);
        Observable<GetDeviceListResponse> observable = service().getDeviceList(request);
        return new PlatformObservableWrapper<GetDeviceListResponse, GetDeviceListResult>(observable, request, true) {
        }.get().doOnNext(result -> DeviceCache.getInstance().putDevices(result.getDeviceList(), page <= 1));
    }

    /** The devices of a hub; they replace the hub's devices in DeviceCache. */
    public Observable<GetSubDeviceListResult> getSubDeviceList(int requestId, final String hubDeviceId) {
        GetSubDeviceListRequest request = new GetSubDeviceListRequest(requestId, hubDeviceId);
        Observable<GetSubDeviceListResponse> observable = service().getSubDeviceList(request);
        return new PlatformObservableWrapper<GetSubDeviceListResponse, GetSubDeviceListResult>(observable, request, true) {
        }.get().doOnNext(result -> DeviceCache.getInstance().setSubDevices(hubDeviceId, result.getSubDeviceList()));
    }

    /** Binds the device to the user; read the list again to see it. */
    public Observable<AddDeviceResult> addDevice(int requestId, String deviceId, String alias) {
        AddDeviceRequest request = new AddDeviceRequest(requestId, deviceId, alias);
        Observable<BaseResponse> observable = service().addDevice(request);
        return new PlatformObservableWrapper<BaseResponse, AddDeviceResult>(observable, request, true) {
        }.get();
    }

    private static IDeviceServiceInterface service() {
        return new PlatformApiRetrofit<>(IDeviceServiceInterface.class).getRxCallService();
    }
}
