/*
 * Holds the reply to GetCurrentCountryCodeRequest; the body is a single CountryCode object rather
 * than a list, and getRelateRequestClass names the paired request.
 */
package com.velravik.sdk.platform.response.location;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.request.location.GetCurrentCountryCodeRequest;

/**
 * The region of the address the request came from.
 */
public class GetCurrentCountryCodeResponse extends BaseResponse {
    public CountryCode body;

    @Override
    public Class<GetCurrentCountryCodeRequest> getRelateRequestClass() {
        return GetCurrentCountryCodeRequest.class;
    }
}
