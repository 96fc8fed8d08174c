/*
 * Wraps a parsed GetSplashAdPltIDResponse in the platform result type by handing it to
 * PlatformApiResult.
 */
package com.velravik.sdk.platform.result.v5.client

import com.velravik.sdk.platform.base.PlatformApiResult
import com.velravik.sdk.platform.response.v5.client.GetSplashAdPltIDResponse

class GetSplashAdPltIDResult(
        val response: GetSplashAdPltIDResponse
) : PlatformApiResult<GetSplashAdPltIDResponse>(response) {

    init {
        // This runs after the superclass constructor, and the override below does nothing with the
        // response.
        createBy(response);
    }
    override fun createBy(response: GetSplashAdPltIDResponse) {
    }
}
