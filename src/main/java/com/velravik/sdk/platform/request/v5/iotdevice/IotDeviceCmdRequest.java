package com.velravik.sdk.platform.request.v5.iotdevice;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * One command of an IoT function object (obtain or control), carried by the platform to the
 * device.
 */
public class IotDeviceCmdRequest extends V5BaseRequest {

    public Body body = new Body();

    public static class Body {
        public String device_id;
        /** The command name, e.g. CONTROL_SMART_LIGHT_POWER. */
        public String cmd;
        /** The command's arguments; empty for most obtain commands. */
        public JsonObject args;
    }

    public IotDeviceCmdRequest(int requestId, String deviceId, String cmd, JsonObject args) {
        // Must stay equal to the command name in IotDeviceServiceInterface.
        super("IotDeviceCmd", requestId);
        body.device_id = deviceId;
        body.cmd = cmd;
        body.args = args == null ? new JsonObject() : args;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.device_id) && !TextUtils.isEmpty(body.cmd);
    }
}
