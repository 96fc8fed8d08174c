/*
 * Keeps the client token reply whole and hands it out unchanged through getResponse.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.cloud.v5.ClientTokenResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

public class GetClientTokenResult extends PlatformApiResult<ClientTokenResponse> {
    private ClientTokenResponse response;

    public GetClientTokenResult(ClientTokenResponse source) {
        super(source);
    }

    @Override
    public void createBy(ClientTokenResponse source) {
        // Stores the reference as is, so getResponse gives null when the source was null.
        response = source;
    }

    public ClientTokenResponse getResponse() {
        return response;
    }
}
