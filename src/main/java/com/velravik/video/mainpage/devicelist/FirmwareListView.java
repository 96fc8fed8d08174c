package com.velravik.video.mainpage.devicelist;

import java.util.Map;

/**
 * A device list that shows each device's firmware state.
 */
public interface FirmwareListView {
    /**
     * @param upgradeStates by device id, the upgrade state (UpgradeStatusHelper's numbers)
     * @param forceUpdates  by device id, whether the newest firmware must be installed
     */
    void onGetFirmwareUpdateState(Map<String, Integer> upgradeStates, Map<String, Boolean> forceUpdates);
}
