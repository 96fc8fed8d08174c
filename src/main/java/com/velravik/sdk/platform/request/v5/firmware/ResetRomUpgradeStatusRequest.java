package com.velravik.sdk.platform.request.v5.firmware;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Confirms a failed firmware upgrade, so the device shows its firmware as upgradable again.
 */
public class ResetRomUpgradeStatusRequest extends V5BaseRequest {

    private Body body = new Body();

    public static class Body {
        public String device_id;
    }

    public ResetRomUpgradeStatusRequest(int requestId, String deviceId) {
        super("DeviceRomResetUpgradeStatus", requestId);
        body.device_id = deviceId;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_id != null && !body.device_id.isEmpty();
    }
}
