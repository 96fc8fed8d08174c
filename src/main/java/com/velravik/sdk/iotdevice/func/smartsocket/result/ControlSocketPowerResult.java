package com.velravik.sdk.iotdevice.func.smartsocket.result;

import com.velravik.sdk.platform.constant.device.PowerStatus;

import java.util.List;

/**
 * The power state of each jack and USB port after the command, in order, and whether the socket
 * took the command: the item switched (or every item, for the whole socket) reports the asked
 * state.
 */
public class ControlSocketPowerResult {
    private final boolean success;
    private final PowerStatus chiefPowerStatus;
    private final List<PowerStatus> subItemsStatus;

    public ControlSocketPowerResult(boolean success, PowerStatus chiefPowerStatus, List<PowerStatus> subItemsStatus) {
        this.success = success;
        this.chiefPowerStatus = chiefPowerStatus;
        this.subItemsStatus = subItemsStatus;
    }

    public boolean success() {
        return success;
    }

    public PowerStatus getChiefPowerStatus() {
        return chiefPowerStatus;
    }

    public List<PowerStatus> getSubItemsStatus() {
        return subItemsStatus;
    }
}
