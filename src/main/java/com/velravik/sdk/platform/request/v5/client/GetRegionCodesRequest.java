package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.countrycode.Language;

/**
 * Lists the countries and regions with their phone codes, named in a language; the one the
 * server takes for this client is marked default.
 */
public class GetRegionCodesRequest extends V5BaseRequest {
    private Body body = new Body();

    private static class Body {
        public String language;
    }

    public GetRegionCodesRequest(int requestId, Language language) {
        super("GetRegionCodes", requestId);
        body.language = language.getLanguage();
    }
}
