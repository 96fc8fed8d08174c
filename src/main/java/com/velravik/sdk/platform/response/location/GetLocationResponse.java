package com.velravik.sdk.platform.response.location;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.location.GetLocationRequest;

import java.util.List;

/**
 * One entry per address sent, in order, with the region it lies in.
 */
public class GetLocationResponse extends BaseResponse {
    public List<PosInfo> body;

    public static class PosInfo {
        public String location;
        public String ipaddr;
        public String region_code;
    }

    @Override
    public Class<GetLocationRequest> getRelateRequestClass() {
        return GetLocationRequest.class;
    }
}
