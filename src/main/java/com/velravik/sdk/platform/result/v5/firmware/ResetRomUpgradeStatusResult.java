/*
 * Keeps only the upgrade_status number from the reset reply.
 */
package com.velravik.sdk.platform.result.v5.firmware;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.firmware.ResetRomUpgradeStatusResponse;

public class ResetRomUpgradeStatusResult extends PlatformApiResult<ResetRomUpgradeStatusResponse> {

    private int upgradeStatus;

    public ResetRomUpgradeStatusResult(ResetRomUpgradeStatusResponse source) {
        super(source);
    }

    @Override
    public void createBy(ResetRomUpgradeStatusResponse source) {
        // A null reply or body yields 0, so a 0 from getUpgradeStatus cannot tell a reported 0
        // from a missing body.
        upgradeStatus = source == null || source.body == null ? 0 : source.body.upgrade_status;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }
}
