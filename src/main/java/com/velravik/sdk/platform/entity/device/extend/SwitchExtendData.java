/*
 * Holds a wall switch's state, which DeviceExtendData.fromJson fills for SMART_SWITCH from the
 * snake-case fields chief_power_status and items_power_statuses.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a wall switch: the main state and one state per key, key 1 first.
 */
public class SwitchExtendData extends DeviceExtendData {
    /**
     * Stays UNKNOWN when the JSON lacks the field.
     */
    private PowerStatus chiefPowerStatus = PowerStatus.UNKNOWN;
    private List<PowerStatus> itemsPowerStatuses = new ArrayList<>();

    public PowerStatus getChiefPowerStatus() {
        return chiefPowerStatus;
    }

    public void setChiefPowerStatus(PowerStatus chiefPowerStatus) {
        this.chiefPowerStatus = chiefPowerStatus;
    }

    public List<PowerStatus> getItemsPowerStatuses() {
        return itemsPowerStatuses;
    }

    /**
     * Turns null into an empty list, so after this call the getter never yields null.
     */
    public void setItemsPowerStatuses(List<PowerStatus> itemsPowerStatuses) {
        this.itemsPowerStatuses = itemsPowerStatuses == null ? new ArrayList<PowerStatus>() : itemsPowerStatuses;
    }
}
