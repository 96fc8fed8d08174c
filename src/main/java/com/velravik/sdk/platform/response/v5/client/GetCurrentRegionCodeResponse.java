package com.velravik.sdk.platform.response.v5.client;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.request.v5.client.GetCurrentRegionCodeRequest;

/**
 * The region of the first address sent, or of the address the request came from when none is.
 */
public class GetCurrentRegionCodeResponse extends BaseResponse {
    public CountryCode body;

    @Override
    public Class<GetCurrentRegionCodeRequest> getRelateRequestClass() {
        return GetCurrentRegionCodeRequest.class;
    }
}
