/*
 * Maps each device id in the reply to the control commands it supports, keeping the reply's order
 * of devices and leaving out null commands.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetDeviceCmdResult extends PlatformApiResult<GetDeviceCmdResponse> {
    private Map<String, List<SupportControlCmd>> deviceCmds;

    public GetDeviceCmdResult(GetDeviceCmdResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDeviceCmdResponse source) {
        // A LinkedHashMap keeps the devices in reply order; if an id repeats, its later entry's
        // list replaces the earlier one but the key keeps its first position.
        deviceCmds = new LinkedHashMap<>();
        if (source == null || source.body == null) {
            return;
        }
        for (GetDeviceCmdResponse.Body entry : source.body) {
            // Each device gets a list, empty when the reply has no commands for it; for cmds [A,
            // null, B] it holds [A, B].
            List<SupportControlCmd> cmds = new ArrayList<>();
            if (entry.cmds != null) {
                for (SupportControlCmd cmd : entry.cmds) {
                    // a command this SDK doesn't know comes in as null
                    if (cmd != null) {
                        cmds.add(cmd);
                    }
                }
            }
            deviceCmds.put(entry.device_id, cmds);
        }
    }

    /** The supported commands by device id. */
    public Map<String, List<SupportControlCmd>> getDeviceCmds() {
        return deviceCmds;
    }
}
