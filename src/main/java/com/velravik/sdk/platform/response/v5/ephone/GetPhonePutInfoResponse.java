package com.velravik.sdk.platform.response.v5.ephone;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.ephone.GetPhonePutInfoRequest;

import java.io.Serializable;
import java.util.List;

public class GetPhonePutInfoResponse extends BaseResponse {
    /** One entry per photo frame asked for. */
    public List<Body> body;

    @Override
    public Class<GetPhonePutInfoRequest> getRelateRequestClass() {
        return GetPhonePutInfoRequest.class;
    }

    /** Where media for one frame go; travels with the upload list to the upload service. */
    public static class Body implements Serializable {
        public String device_id;
        /** The address the media are put to. */
        public String put_url;
        /** Seconds since the epoch after which put_url no longer takes uploads. */
        public long expire_time;
    }
}
