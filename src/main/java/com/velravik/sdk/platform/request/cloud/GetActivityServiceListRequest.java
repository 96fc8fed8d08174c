package com.velravik.sdk.platform.request.cloud;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the cloud service promotions on offer for a device, in the given language.
 */
public class GetActivityServiceListRequest extends V5BaseRequest {
    public Body body;

    public GetActivityServiceListRequest(int seq, String deviceId, String language) {
        super("GetActivityServiceList", seq);
        body = new Body();
        body.device_id = deviceId;
        body.language = language;
    }

    public static class Body {
        public String device_id;
        public String language;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id);
    }
}
