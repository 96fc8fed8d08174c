/*
 * Keeps the current country code reply whole in a public field.
 */
package com.velravik.sdk.platform.result.location;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.location.GetCurrentCountryCodeResponse;

public class GetCurrentCountryCodeResult extends PlatformApiResult<GetCurrentCountryCodeResponse> {
    public GetCurrentCountryCodeResponse response;

    public GetCurrentCountryCodeResult(GetCurrentCountryCodeResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetCurrentCountryCodeResponse source) {
        // The reference is stored unchanged, null included; the field is public, so any caller can
        // read or replace it.
        this.response = source;
    }
}
