/*
 * Exposes the region list of the reply as CountryCode entries.
 */
package com.velravik.sdk.platform.result.v5.client;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.response.v5.client.GetRegionCodesResponse;

import java.util.ArrayList;
import java.util.List;

public class GetRegionCodesResult extends PlatformApiResult<GetRegionCodesResponse> {
    private List<CountryCode> countryCodes;

    public GetRegionCodesResult(GetRegionCodesResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetRegionCodesResponse source) {
        // The source is dereferenced directly, so it must not be null; a missing body gives a new
        // empty list, while a present body is kept as the same list object the reply holds.
        countryCodes = source.body != null ? source.body : new ArrayList<CountryCode>();
    }

    /**
     * The regions in the order the server lists them, never null.
     */
    public List<CountryCode> getCountryCodes() {
        return countryCodes;
    }
}
