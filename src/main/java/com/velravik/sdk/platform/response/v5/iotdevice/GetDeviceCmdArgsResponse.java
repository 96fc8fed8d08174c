package com.velravik.sdk.platform.response.v5.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDeviceCmdArgsRequest;

import java.util.List;

/**
 * The commands each asked device supports, with the arguments each accepts.
 */
public class GetDeviceCmdArgsResponse extends BaseResponse {

    public List<DeviceCmdArgs> body;

    @Override
    public Class<GetDeviceCmdArgsRequest> getRelateRequestClass() {
        return GetDeviceCmdArgsRequest.class;
    }

    public static class DeviceCmdArgs {
        public String device_id;
        public List<CmdInfo> cmds;
    }

    public static class CmdInfo {
        /** A command name, e.g. CONTROL_TEMPERATURE. */
        public String cmd;
        public List<ArgInfo> args;
        /** Argument ranges that hold only while another command has a given enum value. */
        public List<RelateInfo> relates;
    }

    public static class ArgInfo {
        /** ENUM or DOUBLE. */
        public String type;
        /** The accepted values of an ENUM argument. */
        public List<Integer> enum_values;
        public double min_val;
        public double max_val;
        public double step_length;
    }

    public static class RelateInfo {
        public String relate_cmd;
        public int enum_value;
        public ArgInfo arg;
    }
}
