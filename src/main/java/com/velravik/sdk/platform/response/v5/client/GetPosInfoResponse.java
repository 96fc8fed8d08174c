package com.velravik.sdk.platform.response.v5.client;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.client.GetPosInfoRequest;

import java.util.List;

/**
 * One entry per address sent, in order, with the region it lies in.
 */
public class GetPosInfoResponse extends BaseResponse {
    public List<PosInfo> body;

    public static class PosInfo {
        public String location;
        public String ipaddr;
        public String region_code;
    }

    @Override
    public Class<GetPosInfoRequest> getRelateRequestClass() {
        return GetPosInfoRequest.class;
    }
}
