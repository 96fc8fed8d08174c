package com.velravik.video.settings.rom;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;

public interface FirmwareView {
    /**
     * @param firmwaveInfo    the device's firmware record of upgrade type 1
     * @param newFirmwaveInfo its record of upgrade type 0
     */
    void onFirmwaveInfo(DevFirmwaveInfo firmwaveInfo, DevFirmwaveInfo newFirmwaveInfo);
}
