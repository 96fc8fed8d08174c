/*
 * Exposes the country code list of the reply.
 */
package com.velravik.sdk.platform.result.countrycode;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.response.countrycode.GetCountryCodesResponse;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeResult extends PlatformApiResult<GetCountryCodesResponse> {
    private List<CountryCode> countryCodes;

    public CountryCodeResult(GetCountryCodesResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCountryCodesResponse source) {
        // Reads source.body without checking source, so the source must not be null; a present
        // body list is kept as is, shared with the reply, and only a missing body becomes an empty
        // list.
        countryCodes = source.body != null ? source.body : new ArrayList<CountryCode>();
    }

    /**
     * The countries and regions in the order the server lists them, never null.
     */
    public List<CountryCode> getCountryCodes() {
        return countryCodes;
    }
}
