/*
 * Holds the phone put-info reply unchanged. getResponse returns the exact object passed to
 * createBy, null if that was null, and reads of its fields go straight to the reply.
 */
package com.velravik.sdk.platform.result.v5.ephone;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.ephone.GetPhonePutInfoResponse;

public class GetPhonePutInfoResult extends PlatformApiResult<GetPhonePutInfoResponse> {
    private GetPhonePutInfoResponse response;

    public GetPhonePutInfoResult(GetPhonePutInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetPhonePutInfoResponse source) {
        this.response = source;
    }

    public GetPhonePutInfoResponse getResponse() {
        return response;
    }
}
