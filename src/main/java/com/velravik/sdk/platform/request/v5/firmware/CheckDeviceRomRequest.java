package com.velravik.sdk.platform.request.v5.firmware;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Asks for the current and newest firmware of devices. Upgrade type 1 asks for the Wi-Fi module's
 * firmware as well as the device's.
 */
public class CheckDeviceRomRequest extends V5BaseRequest {

    private Body body = new Body();

    public static class Body {
        public List<String> device_ids;
        public int upgrade_type;
    }

    public CheckDeviceRomRequest(int requestId, List<String> deviceIds, int upgradeType) {
        // Must stay equal to the command in IFirmwareServiceInterface's path.
        super("DeviceRomCheck", requestId);
        body.device_ids = deviceIds;
        body.upgrade_type = upgradeType;
    }

    @Override
    public boolean verifyParameters() {
        return body.device_ids != null && !body.device_ids.isEmpty();
    }
}
