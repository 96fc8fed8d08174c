package com.velravik.sdk.platform.response.v5.iotdevice;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.iotdevice.IotDeviceCmdRequest;

/**
 * The device's answer to an IoT command: the state the command reads or has set, by name.
 */
public class IotDeviceCmdResponse extends BaseResponse {

    public JsonObject body;

    @Override
    public Class<IotDeviceCmdRequest> getRelateRequestClass() {
        return IotDeviceCmdRequest.class;
    }
}
