package com.velravik.sdk.iotdevice.func.smartsocket.result;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import java.util.List;

/**
 * The power state of each item of the socket, in order, and the chief state: on when any item is on.
 */
public class ObtainSocketOnOffStatusResult {
    private final PowerStatus chiefPowerStatus;
    private final List<PowerStatus> subItemsStatus;

    public ObtainSocketOnOffStatusResult(PowerStatus chiefPowerStatus, List<PowerStatus> subItemsStatus) {
        this.chiefPowerStatus = chiefPowerStatus;
        this.subItemsStatus = subItemsStatus;
    }

    public PowerStatus getChiefPowerStatus() {
        return chiefPowerStatus;
    }

    public List<PowerStatus> getSubItemsStatus() {
        return subItemsStatus;
    }
}
