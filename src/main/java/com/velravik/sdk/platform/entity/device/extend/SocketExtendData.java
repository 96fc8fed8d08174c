package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a power strip: the main state and one state per outlet, the jacks first and
 * then the USB ports, with the name prefixes the outlets are shown under.
 */
public class SocketExtendData extends DeviceExtendData {
    private PowerStatus chiefPowerStatus = PowerStatus.UNKNOWN;
    private List<PowerStatus> itemsPowerStatuses = new ArrayList<>();
    private int jackCount = 1;
    private String jackPrefix = "";
    private int usbCount;
    private String usbPrefix = "";

    public PowerStatus getChiefPowerStatus() {
        return chiefPowerStatus;
    }

    public void setChiefPowerStatus(PowerStatus chiefPowerStatus) {
        this.chiefPowerStatus = chiefPowerStatus;
    }

    public List<PowerStatus> getItemsPowerStatuses() {
        return itemsPowerStatuses;
    }

    public void setItemsPowerStatuses(List<PowerStatus> itemsPowerStatuses) {
        this.itemsPowerStatuses = itemsPowerStatuses == null ? new ArrayList<PowerStatus>() : itemsPowerStatuses;
    }

    public int getJackCount() {
        return jackCount;
    }

    public String getJackPrefix() {
        return jackPrefix;
    }

    public int getUsbCount() {
        return usbCount;
    }

    public String getUsbPrefix() {
        return usbPrefix;
    }
}
