/*
 * Packs chanel, the phone brand, the country code and the list of supported push platforms into
 * the SelectPushPlatform body; verifyParameters() requires that list to be non-null and non-empty.
 */
package com.velravik.sdk.platform.request.push;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Asks the platform which of the push platforms this phone supports it will deliver through.
 */
public class SelectPushPlatformRequest extends V5BaseRequest {

    public static class Body {
        public String chanel;
        public String phone_brand;
        public String country_code;
        /** PushPlatform values. */
        public List<Integer> supported_platforms;
    }

    public Body body = new Body();

    public SelectPushPlatformRequest(int requestId, String chanel, String phoneBrand, String countryCode,
                                     List<Integer> supportedPlatforms) {
        super("SelectPushPlatform", requestId);
        body.chanel = chanel;
        body.phone_brand = phoneBrand;
        body.country_code = countryCode;
        // The caller's list itself is stored, not a copy, so changing it afterwards changes what
        // the request carries.
        body.supported_platforms = supportedPlatforms;
    }

    @Override
    public boolean verifyParameters() {
        return body.supported_platforms != null && !body.supported_platforms.isEmpty();
    }
}
