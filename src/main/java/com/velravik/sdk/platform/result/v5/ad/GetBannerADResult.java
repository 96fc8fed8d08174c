/*
 * Result type that ADService.getBannerAD emits. createBy stores the given GetBannerADResponse
 * unchanged in the public response field.
 */
package com.velravik.sdk.platform.result.v5.ad;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.ad.GetBannerADResponse;

/**
 * @hide
 */
public class GetBannerADResult extends PlatformApiResult<GetBannerADResponse> {

    public GetBannerADResponse response;


    public GetBannerADResult (GetBannerADResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetBannerADResponse source) {
        // Keeps a reference to the response object itself, with no copying or checks.
        this.response = source;
    }
}
