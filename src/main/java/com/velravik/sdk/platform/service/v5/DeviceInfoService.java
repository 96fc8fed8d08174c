/*
 * Wraps the platform's per-device calls behind one lazily created instance. Each public method
 * builds a request object from its arguments and calls the matching endpoint on a new
 * IDeviceInfoServiceInterface from service(). It hands the resulting observable, with the request,
 * to PlatformObservableWrapper, whose get() yields the typed result observable returned to the
 * caller. Some calls type their reply as the common BaseResponse, the rest as a call-specific
 * response class. Besides the singleton field, the only state touched is DeviceCache, which
 * setDeviceAlia updates only after the platform reports success.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.request.v5.deviceinfo.SetUserDevPwdRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.CheckUserDevPwdRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetUserDevPwdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdResult;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListTimeZoneRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListTimeZoneResponse;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListTimeZoneResult;
import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IDeviceInfoServiceInterface;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.deviceinfo.CheckUserDevPwdNilRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDevClassPermissionRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceAddedOnlineInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBaseInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceBatteryRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceTimeInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceWifiPassRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.HandleUserDeviceShareRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDevLocalUserRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.ListDeviceSharerRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetDeviceTimeInfoRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDevShareWithPwdRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDelRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceEditRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareDelRequest;
import com.velravik.sdk.platform.request.v5.ephone.GetPhonePutInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.CheckUserDevPwdNilResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDevClassPermissionResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceAddedOnlineInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBaseInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceBatteryResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceTimeInfoResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceWifiPassResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDevLocalUserResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.ListDeviceSharerResponse;
import com.velravik.sdk.platform.response.v5.ephone.GetPhonePutInfoResponse;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceAddedOnlineInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBaseInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceTimeInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceWifiResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.HandleUserDeviceShareResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDevLocalUserResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListDeviceSharerResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceTimeInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDevShareWithPwdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.result.v5.ephone.GetPhonePutInfoResult;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

import rx.Observable;

/**
 * What the platform keeps about single devices: deleting, renaming, sharing, time zone, Wi-Fi,
 * make, and upload places of photo frames.
 */
public class DeviceInfoService {
    /**
     * volatile matters for the double-checked locking in getDeviceInfoService: without it, another
     * thread could read a non-null reference before the constructor's writes are visible to it.
     */
    private static volatile DeviceInfoService sService;

    /**
     * Private, so getDeviceInfoService is the only way to obtain an instance.
     */
    private DeviceInfoService() {
    }

    public static DeviceInfoService getDeviceInfoService() {
        if (sService == null) {
            // The lock is taken only while the field is still null, so once the instance exists,
            // later calls read it without synchronizing.
            synchronized (DeviceInfoService.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first to enter creates the instance, and the second returns it.
                if (sService == null) {
                    sService = new DeviceInfoService();
                }
            }
        }
        return sService;
    }

    /**
     * Unbinds one of the user's own devices. DeviceCache still holds it afterwards; the caller
     * removes it once done with it.
     */
    public Observable<UserDeviceDelResult> delDevice(int requestId, String deviceId) {
        UserDeviceDelRequest request = new UserDeviceDelRequest(requestId, deviceId);
        // The response type is the common BaseResponse rather than a dedicated class. As
        // elsewhere, the empty braces make an anonymous subclass, so both type arguments remain in
        // its superclass signature at run time.
        return new PlatformObservableWrapper<BaseResponse, UserDeviceDelResult>(service().delDevice(request), request, true) {
        }.get();
    }

    /** Drops a device another user shares with this one. */
    public Observable<UserDeviceShareDelResult> delSharedDevice(int requestId, String deviceId) {
        UserDeviceShareDelRequest request = new UserDeviceShareDelRequest(requestId, deviceId);
        // Takes the same two arguments as delDevice but goes out through UserDeviceShareDelRequest
        // and a separate endpoint, so swapping the two calls changes which kind of device link is
        // removed.
        return new PlatformObservableWrapper<BaseResponse, UserDeviceShareDelResult>(service().delSharedDevice(request), request, true) {
        }.get();
    }

    /** Renames a device; once the platform took the name, the cached device carries it too. */
    public Observable<UserDeviceEditResult> setDeviceAlia(int requestId, final String deviceId, final String alias) {
        // deviceId and alias are declared final because the lambda below captures them.
        UserDeviceEditRequest request = new UserDeviceEditRequest(requestId, deviceId, alias);
        // doOnNext runs for each emitted result, on the thread that emits it. The cache changes
        // only when a reply arrives, and not at all if the observable errors or is never
        // subscribed.
        return new PlatformObservableWrapper<BaseResponse, UserDeviceEditResult>(service().setDeviceAlia(request), request, true) {
        }.get().doOnNext(result -> {
            // The cache is read at reply time, not call time. If the device is no longer cached by
            // then, the lookup may give null, which the check below handles by leaving the rename
            // on the platform only.
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            // A failed result leaves the cached alias as it was, so local and platform names stay
            // in step. The result reaches subscribers either way, since doOnNext does not filter.
            if (result.success() && device != null) {
                // Changes the cached Device object in place, so any code holding that same object
                // sees the new alias without a reload.
                device.setAlias(alias);
            }
        });
    }

    /** The permissions an owner can grant when sharing devices of these product types. */
    public Observable<GetDevClassPermissionResult> getDevClassPermission(int requestId, List<ProductType> productTypes) {
        // The list of product types goes into the request as given. The reply is parsed as
        // GetDevClassPermissionResponse, not BaseResponse.
        GetDevClassPermissionRequest request = new GetDevClassPermissionRequest(requestId, productTypes);
        Observable<GetDevClassPermissionResponse> observable = service().getDevClassPermission(request);
        return new PlatformObservableWrapper<GetDevClassPermissionResponse, GetDevClassPermissionResult>(observable, request, true) {
        }.get();
    }

    /** The battery level each device last reported to the platform. */
    public Observable<GetDeviceBatteryResult> getDeviceBattery(int requestId, List<String> deviceIds) {
        // All ids go in one request. There is no paging here, unlike getDeviceWifiPassV5 and
        // getPhonePutInfo.
        GetDeviceBatteryRequest request = new GetDeviceBatteryRequest(requestId, deviceIds);
        return new PlatformObservableWrapper<GetDeviceBatteryResponse, GetDeviceBatteryResult>(
                service().getDeviceBattery(request), request, true) {
        }.get();
    }

    /**
     * Takes a single device id. Its reply is parsed as GetDeviceTimeInfoResponse, whereas
     * setDeviceTimeInfo's reply is a plain BaseResponse.
     */
    public Observable<GetDeviceTimeInfoResult> getDeviceTimeInfo(int requestId, String deviceId) {
        GetDeviceTimeInfoRequest request = new GetDeviceTimeInfoRequest(requestId, deviceId);
        Observable<GetDeviceTimeInfoResponse> observable = service().getDeviceTimeInfo(request);
        return new PlatformObservableWrapper<GetDeviceTimeInfoResponse, GetDeviceTimeInfoResult>(observable, request, true) {
        }.get();
    }

    /**
     * Sets the user's password of a smart lock: allowed when none is set, with the current one
     * (oldPassword), or with the account's password (userPassword); unused ones may be null.
     */
    public Observable<SetUserDevPwdResult> setUserDevPwd(int requestId, String deviceId, String password,
                                                         String oldPassword, String userPassword) {
        // All three password arguments go into the request exactly as given. Nothing here chooses
        // which route applies, so null ones are simply passed along for the platform to decide.
        SetUserDevPwdRequest request = new SetUserDevPwdRequest(requestId, deviceId, password, oldPassword, userPassword);
        return new PlatformObservableWrapper<BaseResponse, SetUserDevPwdResult>(service().setUserDevPwd(request), request, true) {
        }.get();
    }

    /** Fails when the password is not the user's password of the lock. */
    public Observable<CheckUserDevPwdResult> checkUserDevPwd(int requestId, String deviceId, String password) {
        // The password is sent to the platform for comparison; no check happens locally.
        CheckUserDevPwdRequest request = new CheckUserDevPwdRequest(requestId, deviceId, password);
        return new PlatformObservableWrapper<BaseResponse, CheckUserDevPwdResult>(service().checkUserDevPwd(request), request, true) {
        }.get();
    }

    /** The time zones a device can be set to (the device time screen). */
    public Observable<ListTimeZoneResult> listTimeZone(int requestId) {
        // Needs only the request id, since the list does not depend on a device.
        ListTimeZoneRequest request = new ListTimeZoneRequest(requestId);
        return new PlatformObservableWrapper<ListTimeZoneResponse, ListTimeZoneResult>(service().listTimeZone(request), request, true) {
        }.get();
    }

    /** Sets the device's time zone; state switches daylight saving (1 on, 0 off). */
    public Observable<SetDeviceTimeInfoResult> setDeviceTimeInfo(int requestId, String deviceId, String timezoneId, int state) {
        // state is passed through unchecked, so a value other than 1 or 0 reaches the platform as
        // is.
        SetDeviceTimeInfoRequest request = new SetDeviceTimeInfoRequest(requestId, deviceId, timezoneId, state);
        return new PlatformObservableWrapper<BaseResponse, SetDeviceTimeInfoResult>(service().setDeviceTimeInfo(request), request, true) {
        }.get();
    }

    /** The Wi-Fi names and passwords the given devices were set up with, one page of them. */
    public Observable<GetDeviceWifiResult> getDeviceWifiPassV5(int requestId, List<String> deviceIds, int page, int pageSize) {
        // page and pageSize are passed through without validation. Here the caller picks the page
        // size, whereas AirlinkService.getDevicesInTargetWifi fixes it at 50.
        GetDeviceWifiPassRequest request = new GetDeviceWifiPassRequest(requestId, deviceIds, page, pageSize);
        Observable<GetDeviceWifiPassResponse> observable = service().getDeviceWifiPass(request);
        return new PlatformObservableWrapper<GetDeviceWifiPassResponse, GetDeviceWifiResult>(observable, request, true) {
        }.get();
    }

    /** Where the phone may upload media for the given photo frames. */
    public Observable<GetPhonePutInfoResult> getPhonePutInfo(int requestId, List<String> deviceIds, int page, int pageSize) {
        // Takes the same paging arguments as getDeviceWifiPassV5 and passes them through as given.
        // The request and response classes come from the ephone packages even though this service
        // sends them.
        GetPhonePutInfoRequest request = new GetPhonePutInfoRequest(requestId, deviceIds, page, pageSize);
        Observable<GetPhonePutInfoResponse> observable = service().getPhonePutInfo(request);
        return new PlatformObservableWrapper<GetPhonePutInfoResponse, GetPhonePutInfoResult>(observable, request, true) {
        }.get();
    }

    /** Accepts or refuses the share of a device that the message offered. */
    public Observable<HandleUserDeviceShareResult> handleUserDeviceShare(int requestId, String deviceId,
                                                                         HandleShareType handleType, String messageId) {
        // All four arguments go into one request unchanged, and the reply is a BaseResponse.
        HandleUserDeviceShareRequest request = new HandleUserDeviceShareRequest(requestId, deviceId, handleType, messageId);
        return new PlatformObservableWrapper<BaseResponse, HandleUserDeviceShareResult>(service().handleUserDeviceShare(request), request, true) {
        }.get();
    }

    /** The users the signed-in user shares devices with, each with the devices shared. */
    public Observable<ListDeviceSharerResult> listDeviceSharer(int requestId) {
        // Takes only the request id; whose sharers are listed is not passed in.
        ListDeviceSharerRequest request = new ListDeviceSharerRequest(requestId);
        Observable<ListDeviceSharerResponse> observable = service().listDeviceSharer(request);
        return new PlatformObservableWrapper<ListDeviceSharerResponse, ListDeviceSharerResult>(observable, request, true) {
        }.get();
    }

    /**
     * Shares a smart lock with a user together with an unlock password (action 1), or takes that
     * share back (action 2).
     *
     * @param permissions what the user may do with the lock; null for the default
     */
    public Observable<UserDevShareWithPwdResult> userDevShareWithPwd(int requestId, String deviceId, String password,
                                                                     String userName, int action,
                                                                     List<DevSharePermission> permissions) {
        // action and permissions go through unchecked. Even when taking a share back with action
        // 2, the password and permissions are still sent as given.
        UserDevShareWithPwdRequest request = new UserDevShareWithPwdRequest(requestId, deviceId, password, userName, action, permissions);
        return new PlatformObservableWrapper<BaseResponse, UserDevShareWithPwdResult>(service().userDevShareWithPwd(request), request, true) {
        }.get();
    }

    /** For each lock, whether the user still has to set its password. */
    public Observable<CheckUserDevPwdNilResult> checkUserDevPwdNil(int requestId, List<String> deviceIds) {
        // A batch form: one request carries the whole list of lock ids.
        CheckUserDevPwdNilRequest request = new CheckUserDevPwdNilRequest(requestId, deviceIds);
        Observable<CheckUserDevPwdNilResponse> observable = service().checkUserDevPwdNil(request);
        return new PlatformObservableWrapper<CheckUserDevPwdNilResponse, CheckUserDevPwdNilResult>(observable, request, true) {
        }.get();
    }

    /** The users a smart lock keeps itself. */
    public Observable<ListDevLocalUserResult> listDevLocalUser(int requestId, String deviceId) {
        // One device per call, unlike the list-taking checkUserDevPwdNil.
        ListDevLocalUserRequest request = new ListDevLocalUserRequest(requestId, deviceId);
        Observable<ListDevLocalUserResponse> observable = service().listDevLocalUser(request);
        return new PlatformObservableWrapper<ListDevLocalUserResponse, ListDevLocalUserResult>(observable, request, true) {
        }.get();
    }

    /** The maker and model of a device. */
    public Observable<GetDeviceBaseInfoResult> getDeviceBaseInfo(int requestId, String deviceId) {
        // Takes one device id and does not consult DeviceCache.
        GetDeviceBaseInfoRequest request = new GetDeviceBaseInfoRequest(requestId, deviceId);
        Observable<GetDeviceBaseInfoResponse> observable = service().getDeviceBaseInfo(request);
        return new PlatformObservableWrapper<GetDeviceBaseInfoResponse, GetDeviceBaseInfoResult>(observable, request, true) {
        }.get();
    }

    /** Whether a device id exists, whether it is added and by whom, and whether it is online. */
    public Observable<GetDeviceAddedOnlineInfoResult> getDeviceAddedOnlineInfo(int requestId, String deviceId) {
        // Takes only the id and never reads DeviceCache, so it can be asked about a device this
        // client has not cached.
        GetDeviceAddedOnlineInfoRequest request = new GetDeviceAddedOnlineInfoRequest(requestId, deviceId);
        Observable<GetDeviceAddedOnlineInfoResponse> observable = service().getDeviceAddedOnlineInfo(request);
        return new PlatformObservableWrapper<GetDeviceAddedOnlineInfoResponse, GetDeviceAddedOnlineInfoResult>(observable, request, true) {
        }.get();
    }

    /**
     * Builds a new PlatformApiRetrofit and proxy on every call, so each request gets its own
     * interface object and nothing is kept between calls.
     */
    private static IDeviceInfoServiceInterface service() {
        return new PlatformApiRetrofit<>(IDeviceInfoServiceInterface.class).getRxCallService();
    }
}
