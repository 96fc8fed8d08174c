/*
 * Result type that ADService.getSplashAD emits. createBy stores the given GetSplashADResponse
 * unchanged in the public response field.
 */
package com.velravik.sdk.platform.result.v5.ad;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.ad.GetSplashADResponse;

/**
 * @hide
 */
public class GetSplashADResult extends PlatformApiResult<GetSplashADResponse> {

    public GetSplashADResponse response;


    public GetSplashADResult (GetSplashADResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetSplashADResponse source) {
        // Keeps a reference to the response object itself, with no copying or checks.
        this.response = source;
    }
}
