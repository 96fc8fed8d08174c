/*
 * Forwards three firmware calls to the platform, each as an Observable. Each public method packs
 * its arguments into a request object and gets the Retrofit service interface through api(). It
 * then calls the matching interface method and passes that Observable, with the request, to a
 * PlatformObservableWrapper whose get() it returns. Unlike DeviceService, nothing is written to a
 * cache; the only state is the single lazily created instance behind getService().
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IFirmwareServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.firmware.CheckDeviceRomRequest;
import com.velravik.sdk.platform.request.v5.firmware.ResetRomUpgradeStatusRequest;
import com.velravik.sdk.platform.request.v5.firmware.UpgradeDeviceRomRequest;
import com.velravik.sdk.platform.response.v5.firmware.CheckDeviceRomResponse;
import com.velravik.sdk.platform.response.v5.firmware.ResetRomUpgradeStatusResponse;
import com.velravik.sdk.platform.response.v5.firmware.UpgradeDeviceRomResponse;
import com.velravik.sdk.platform.result.v5.firmware.CheckDeviceRomResult;
import com.velravik.sdk.platform.result.v5.firmware.ResetRomUpgradeStatusResult;
import com.velravik.sdk.platform.result.v5.firmware.UpgradeDeviceRomResult;

import java.util.List;

import rx.Observable;

/**
 * The platform's device firmware service.
 */
public class FirmwareService {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance.
     */
    private static volatile FirmwareService mService;

    private FirmwareService() {
    }

    public static FirmwareService getService() {
        // Checked once without the lock to skip synchronization after the first call, and again
        // inside it so that two racing threads create only one instance.
        if (mService == null) {
            synchronized (FirmwareService.class) {
                if (mService == null) {
                    mService = new FirmwareService();
                }
            }
        }
        return mService;
    }

    private IFirmwareServiceInterface api() {
        // Builds a new Retrofit wrapper and service proxy on every call; nothing is kept between
        // requests.
        return new PlatformApiRetrofit<>(IFirmwareServiceInterface.class).getRxCallService();
    }

    public Observable<CheckDeviceRomResult> checkDeviceRom(int requestId, List<String> deviceIds, int upgradeType) {
        CheckDeviceRomRequest request = new CheckDeviceRomRequest(requestId, deviceIds, upgradeType);
        // The empty braces make an anonymous subclass, whose generic superclass records the
        // response and result types at run time.
        return new PlatformObservableWrapper<CheckDeviceRomResponse, CheckDeviceRomResult>(
                api().checkDeviceRom(request), request, true) {
        }.get();
    }

    public Observable<UpgradeDeviceRomResult> upgradeDeviceRom(int requestId, String deviceId, int upgradeType) {
        UpgradeDeviceRomRequest request = new UpgradeDeviceRomRequest(requestId, deviceId, upgradeType);
        return new PlatformObservableWrapper<UpgradeDeviceRomResponse, UpgradeDeviceRomResult>(
                api().upgradeDeviceRom(request), request, true) {
        }.get();
    }

    public Observable<ResetRomUpgradeStatusResult> resetRomUpgradeStatus(int requestId, String deviceId) {
        ResetRomUpgradeStatusRequest request = new ResetRomUpgradeStatusRequest(requestId, deviceId);
        return new PlatformObservableWrapper<ResetRomUpgradeStatusResponse, ResetRomUpgradeStatusResult>(
                api().resetRomUpgradeStatus(request), request, true) {
        }.get();
    }
}
