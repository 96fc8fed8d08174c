package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IAirlinkServiceInterface;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.airlink.GetDevicesInTargetWifiRequest;
import com.velravik.sdk.platform.request.v5.airlink.GetSerialWifiInfoRequest;
import com.velravik.sdk.platform.response.v5.airlink.GetDevicesInTargetWifiResponse;
import com.velravik.sdk.platform.response.v5.airlink.GetSerialWifiInfoResponse;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.sdk.platform.result.v5.airlink.GetWifiDevicesResult;

import rx.Observable;

/**
 * The platform's side of setting up a device's Wi-Fi by air link.
 */
public class AirlinkService {
    /** How many device ids one page of getDevicesInTargetWifi holds. */
    private static final int WIFI_DEVICES_PAGE_SIZE = 50;

    private static volatile AirlinkService sService;

    private AirlinkService() {
    }

    public static AirlinkService getService() {
        if (sService == null) {
            synchronized (AirlinkService.class) {
                if (sService == null) {
                    sService = new AirlinkService();
                }
            }
        }
        return sService;
    }

    /**
     * The Wi-Fi settings encoded for the air link, with the check code the devices report when
     * they join.
     *
     * @param language the language the device speaks its prompts in
     * @param bssid    the six bytes of the access point's MAC address
     */
    public Observable<GetSerialWifiInfoResult> getSerialWifiInfo(int requestId, String accountName, String language,
                                                                 String ssid, String password, int[] bssid) {
        GetSerialWifiInfoRequest request = new GetSerialWifiInfoRequest(requestId, accountName, language, ssid, password, bssid);
        Observable<GetSerialWifiInfoResponse> observable = service().getSerialWifiInfo(request);
        return new PlatformObservableWrapper<GetSerialWifiInfoResponse, GetSerialWifiInfoResult>(observable, request, true) {
        }.get();
    }

    /** One page of the devices that joined a Wi-Fi with the check code. */
    public Observable<GetWifiDevicesResult> getDevicesInTargetWifi(int page, String accountName, String checkCode) {
        GetDevicesInTargetWifiRequest request = new GetDevicesInTargetWifiRequest(page, WIFI_DEVICES_PAGE_SIZE, accountName, checkCode);
        Observable<GetDevicesInTargetWifiResponse> observable = service().getDevicesInTargetWifi(request);
        return new PlatformObservableWrapper<GetDevicesInTargetWifiResponse, GetWifiDevicesResult>(observable, request, true) {
        }.get();
    }

    private static IAirlinkServiceInterface service() {
        return new PlatformApiRetrofit<>(IAirlinkServiceInterface.class).getRxCallService();
    }
}
