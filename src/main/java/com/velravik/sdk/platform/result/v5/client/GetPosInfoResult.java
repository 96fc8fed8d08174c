/*
 * Keeps the position info reply whole in the public response field.
 */
package com.velravik.sdk.platform.result.v5.client;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.client.GetPosInfoResponse;

public class GetPosInfoResult extends PlatformApiResult<GetPosInfoResponse> {
    public GetPosInfoResponse response;

    public GetPosInfoResult(GetPosInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetPosInfoResponse source) {
        // Stored as given; a null source leaves response null.
        this.response = source;
    }
}
