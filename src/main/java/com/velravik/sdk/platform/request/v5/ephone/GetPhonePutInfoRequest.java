package com.velravik.sdk.platform.request.v5.ephone;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Where the phone may upload media for the given photo frames, one page of them.
 */
public class GetPhonePutInfoRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public List<String> device_ids;
    }

    public GetPhonePutInfoRequest(int requestId, List<String> deviceIds, int page, int pageSize) {
        super("GetPhonePutInfo", requestId, page, pageSize);
        body.device_ids = deviceIds;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null && !body.device_ids.isEmpty();
    }
}
