/*
 * Holds the reply to GetRegionCodesRequest; the body is directly a list of CountryCode entities,
 * and getRelateRequestClass names the request it answers.
 */
package com.velravik.sdk.platform.response.v5.client;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.request.v5.client.GetRegionCodesRequest;

import java.util.List;

public class GetRegionCodesResponse extends BaseResponse {
    public List<CountryCode> body;

    @Override
    public Class<GetRegionCodesRequest> getRelateRequestClass() {
        return GetRegionCodesRequest.class;
    }
}
