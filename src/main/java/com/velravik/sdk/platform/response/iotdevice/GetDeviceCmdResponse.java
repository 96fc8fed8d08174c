/*
 * Holds a reply whose body is a list with one entry per device_id, giving its supported commands
 * as SupportControlCmd values.
 */
package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;

import java.util.List;

/**
 * The commands each asked-for IoT device supports.
 */
public class GetDeviceCmdResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public String device_id;
        public List<SupportControlCmd> cmds;
    }
}
