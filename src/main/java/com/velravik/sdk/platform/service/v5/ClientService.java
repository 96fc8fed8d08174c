package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.IClientServiceInterface;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.client.GetCurrentRegionCodeRequest;
import com.velravik.sdk.platform.request.v5.client.GetPosInfoRequest;
import com.velravik.sdk.platform.request.v5.client.GetRegionCodesRequest;
import com.velravik.sdk.platform.request.v5.client.GetSplashAdPltIDRequest;
import com.velravik.sdk.platform.response.v5.client.GetCurrentRegionCodeResponse;
import com.velravik.sdk.platform.response.v5.client.GetPosInfoResponse;
import com.velravik.sdk.platform.response.v5.client.GetRegionCodesResponse;
import com.velravik.sdk.platform.response.v5.client.GetSplashAdPltIDResponse;
import com.velravik.sdk.platform.result.v5.client.GetCurrentRegionCodeResult;
import com.velravik.sdk.platform.result.v5.client.GetPosInfoResult;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.platform.result.v5.client.GetSplashAdPltIDResult;

import java.util.List;

import rx.Observable;

/**
 * What the platform knows about where the client is: the region list with phone codes and the
 * region of an address. None of these needs a login.
 */
public class ClientService {

    private static volatile ClientService mService;

    private ClientService() {
    }

    public static ClientService getService() {
        if (mService == null) {
            synchronized (ClientService.class) {
                if (mService == null) {
                    mService = new ClientService();
                }
            }
        }
        return mService;
    }

    /**
     * The regions with their phone codes, named in the language; the default one is the region the
     * platform takes this client to be in.
     */
    public Observable<GetRegionCodesResult> getRegionCodes(int requestId, Language language) {
        GetRegionCodesRequest request = new GetRegionCodesRequest(requestId, language);
        return new PlatformObservableWrapper<GetRegionCodesResponse, GetRegionCodesResult>(
                clientApi().getRegionCodes(request), request, true) {
        }.get();
    }

    /**
     * The region of the first address, or of the address the request comes from when the list is
     * empty.
     */
    public Observable<GetCurrentRegionCodeResult> getCurrentRegionCode(int requestId,
            List<GetCurrentRegionCodeRequest.AddressInfo> addressInfos) {
        GetCurrentRegionCodeRequest request = new GetCurrentRegionCodeRequest(requestId,
                addressInfos);
        return new PlatformObservableWrapper<GetCurrentRegionCodeResponse, GetCurrentRegionCodeResult>(
                clientApi().getCurrentRegionCode(request), request, true) {
        }.get();
    }

    /**
     * The region of each address, going by the part of it that addressType names.
     */
    public Observable<GetPosInfoResult> getPosInfo(int requestId, AddressType addressType,
            List<LocationBaseInfo> locationBaseInfos) {
        GetPosInfoRequest request = new GetPosInfoRequest(requestId, addressType,
                locationBaseInfos);
        return new PlatformObservableWrapper<GetPosInfoResponse, GetPosInfoResult>(
                clientApi().getPosInfo(request), request, true) {
        }.get();
    }

    private static IClientServiceInterface clientApi() {
        return new PlatformApiRetrofit<>(IClientServiceInterface.class).getRxCallService();
    }

    /**
     * The ad platforms that may fill the splash screen of this terminal, with their display rules.
     */
    public Observable<GetSplashAdPltIDResult> getSplashAdPltID(int requestId, String adPltId, String clientId,
            int clientType, String terminalId, String regionCode, String adTerminalId) {
        GetSplashAdPltIDRequest request = new GetSplashAdPltIDRequest(requestId, adPltId, clientId, clientType,
                terminalId, regionCode, adTerminalId);
        return new PlatformObservableWrapper<GetSplashAdPltIDResponse, GetSplashAdPltIDResult>(
                clientApi().getSplashAdPltID(request), request, true) {
        }.get();
    }
}
