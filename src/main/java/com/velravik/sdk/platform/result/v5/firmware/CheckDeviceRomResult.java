/*
 * Exposes the per-device entries of the firmware check reply.
 */
package com.velravik.sdk.platform.result.v5.firmware;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.firmware.CheckDeviceRomResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckDeviceRomResult extends PlatformApiResult<CheckDeviceRomResponse> {

    private List<CheckDeviceRomResponse.Body> devices;

    public CheckDeviceRomResult(CheckDeviceRomResponse source) {
        super(source);
    }

    @Override
    public void createBy(CheckDeviceRomResponse source) {
        // Holds the reply's own body list when present, so edits made through getDevices change
        // the reply too. A null reply or body gives a new empty list instead.
        devices = source == null || source.body == null ? new ArrayList<CheckDeviceRomResponse.Body>() : source.body;
    }

    public List<CheckDeviceRomResponse.Body> getDevices() {
        return devices;
    }
}
