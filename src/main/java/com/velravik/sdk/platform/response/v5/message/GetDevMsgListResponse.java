package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgListRequest;

import java.util.List;

/**
 * A page of one device's alarm messages, newest first.
 */
public class GetDevMsgListResponse extends BaseResponse {
    public List<DevMsg> body;

    @Override
    public Class<GetDevMsgListRequest> getRelateRequestClass() {
        return GetDevMsgListRequest.class;
    }
}
