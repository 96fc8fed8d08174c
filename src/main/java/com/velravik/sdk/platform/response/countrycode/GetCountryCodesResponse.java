/*
 * Holds the reply to GetCountryCodesRequest; the body is itself a list of CountryCode entities,
 * not an object wrapping one.
 */
package com.velravik.sdk.platform.response.countrycode;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.request.countrycode.GetCountryCodesRequest;

import java.util.List;

public class GetCountryCodesResponse extends BaseResponse {
    public List<CountryCode> body;

    @Override
    public Class<GetCountryCodesRequest> getRelateRequestClass() {
        return GetCountryCodesRequest.class;
    }
}
