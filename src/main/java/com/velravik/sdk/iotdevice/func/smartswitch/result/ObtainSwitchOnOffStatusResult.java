package com.velravik.sdk.iotdevice.func.smartswitch.result;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import java.util.List;

/**
 * The power state of each item of the switch, in order, and the chief state: on when any item is on.
 */
public class ObtainSwitchOnOffStatusResult {
    private final PowerStatus chiefPowerStatus;
    private final List<PowerStatus> subItemsStatus;

    public ObtainSwitchOnOffStatusResult(PowerStatus chiefPowerStatus, List<PowerStatus> subItemsStatus) {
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
