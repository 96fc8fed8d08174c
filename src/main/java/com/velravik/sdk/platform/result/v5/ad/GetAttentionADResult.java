/*
 * Result type that ADService.getAttentionAD emits. createBy stores the given
 * GetAttentionADResponse unchanged in the public response field.
 */
package com.velravik.sdk.platform.result.v5.ad;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.ad.GetAttentionADResponse;

public class GetAttentionADResult extends PlatformApiResult<GetAttentionADResponse> {

    public GetAttentionADResponse response;


    public GetAttentionADResult (GetAttentionADResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetAttentionADResponse source) {
        // Keeps a reference to the response object itself, with no copying or checks.
        this.response = source;
    }
}
