/*
 * Holds the reply to ResetRomUpgradeStatusRequest in a nested Body whose single int field carries
 * the status, shaped the same as the body of UpgradeDeviceRomResponse.
 */
package com.velravik.sdk.platform.response.v5.firmware;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.firmware.ResetRomUpgradeStatusRequest;

/**
 * The device's upgrade status after the command.
 */
public class ResetRomUpgradeStatusResponse extends BaseResponse {

    public Body body;

    @Override
    public Class<ResetRomUpgradeStatusRequest> getRelateRequestClass() {
        return ResetRomUpgradeStatusRequest.class;
    }

    public static class Body {
        public int upgrade_status;
    }
}
