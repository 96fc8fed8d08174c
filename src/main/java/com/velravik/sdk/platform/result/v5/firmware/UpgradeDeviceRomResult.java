/*
 * Keeps only the upgrade_status number from the upgrade reply.
 */
package com.velravik.sdk.platform.result.v5.firmware;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.firmware.UpgradeDeviceRomResponse;

public class UpgradeDeviceRomResult extends PlatformApiResult<UpgradeDeviceRomResponse> {

    private int upgradeStatus;

    public UpgradeDeviceRomResult(UpgradeDeviceRomResponse source) {
        super(source);
    }

    @Override
    public void createBy(UpgradeDeviceRomResponse source) {
        // Falls back to 0 when the reply or its body is null, which reads the same as a reported
        // status of 0.
        upgradeStatus = source == null || source.body == null ? 0 : source.body.upgrade_status;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }
}
