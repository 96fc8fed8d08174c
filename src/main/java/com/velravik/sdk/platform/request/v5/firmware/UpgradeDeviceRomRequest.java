/*
 * Builds the "DeviceRomUpgrade" request: the body carries the device id and the upgrade type, and
 * verifyParameters checks only the id.
 */
package com.velravik.sdk.platform.request.v5.firmware;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Starts a device's firmware upgrade to the newest firmware.
 */
public class UpgradeDeviceRomRequest extends V5BaseRequest {

    private Body body = new Body();

    public static class Body {
        public String device_id;
        public int upgrade_type;
    }

    public UpgradeDeviceRomRequest(int requestId, String deviceId, int upgradeType) {
        super("DeviceRomUpgrade", requestId);
        body.device_id = deviceId;
        body.upgrade_type = upgradeType;
    }

    @Override
    public boolean verifyParameters() {
        // This is the same test as TextUtils.isEmpty, so null or "" fails, while upgrade_type is
        // not range-checked.
        return body.device_id != null && !body.device_id.isEmpty();
    }
}
