package com.velravik.sdk.platform.request.countrycode;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.constant.countrycode.Language;

/**
 * Lists the countries and regions with their phone codes (v3), named in a language; the one the
 * server takes for this client is marked default.
 */
public class GetCountryCodesRequest extends V3BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String language;
    }

    public GetCountryCodesRequest(int requestId, Language language) {
        super("GetCountryCodes", requestId);
        body.language = language.getLanguage();
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
