package com.velravik.sdk.platform.result.v5.iotdevice;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.iotdevice.IotDeviceCmdResponse;

/**
 * @hide the state a device sent back for an IoT command; the function objects read it.
 */
public class IotDeviceCmdResult extends PlatformApiResult<IotDeviceCmdResponse> {

    private JsonObject body;

    public IotDeviceCmdResult(IotDeviceCmdResponse source) {
        super(source);
    }

    @Override
    public void createBy(IotDeviceCmdResponse source) {
        body = source.body == null ? new JsonObject() : source.body;
    }

    public JsonObject getBody() {
        return body;
    }
}
