package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v3.ILocationServiceInterface;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.countrycode.GetCountryCodesRequest;
import com.velravik.sdk.platform.request.location.GetCurrentCountryCodeRequest;
import com.velravik.sdk.platform.request.location.GetLocationRequest;
import com.velravik.sdk.platform.response.countrycode.GetCountryCodesResponse;
import com.velravik.sdk.platform.response.location.GetCurrentCountryCodeResponse;
import com.velravik.sdk.platform.response.location.GetLocationResponse;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.platform.result.location.GetCurrentCountryCodeResult;
import com.velravik.sdk.platform.result.location.GetLocationResult;

import java.util.List;

import rx.Observable;

/**
 * The v3 location calls: the country list with phone codes and the region of an address. None of
 * these needs a login.
 */
public class LocationService {

    private static volatile LocationService mService;

    private LocationService() {
    }

    public static LocationService getService() {
        if (mService == null) {
            synchronized (LocationService.class) {
                if (mService == null) {
                    mService = new LocationService();
                }
            }
        }
        return mService;
    }

    /**
     * The countries and regions with their phone codes, named in the language; the default one is
     * the region the platform takes this client to be in.
     */
    public Observable<CountryCodeResult> getCountryCodes(int requestId, Language language) {
        GetCountryCodesRequest request = new GetCountryCodesRequest(requestId, language);
        return new PlatformObservableWrapper<GetCountryCodesResponse, CountryCodeResult>(
                locationApi().getCountryCodes(request), request, true) {
        }.get();
    }

    /**
     * The region of the address the request comes from.
     */
    public Observable<GetCurrentCountryCodeResult> getCurrentCountryCode(int requestId) {
        GetCurrentCountryCodeRequest request = new GetCurrentCountryCodeRequest(requestId);
        return new PlatformObservableWrapper<GetCurrentCountryCodeResponse, GetCurrentCountryCodeResult>(
                locationApi().getCurrentCountryCode(request), request, true) {
        }.get();
    }

    /**
     * The region of each address, going by the part of it that addressType names.
     */
    public Observable<GetLocationResult> getLocation(int requestId, AddressType addressType,
            List<LocationBaseInfo> locationBaseInfos) {
        GetLocationRequest request = new GetLocationRequest(requestId, addressType,
                locationBaseInfos);
        return new PlatformObservableWrapper<GetLocationResponse, GetLocationResult>(
                locationApi().getLocation(request), request, true) {
        }.get();
    }

    private static ILocationServiceInterface locationApi() {
        return new PlatformApiRetrofit<>(ILocationServiceInterface.class).getRxCallService();
    }
}
