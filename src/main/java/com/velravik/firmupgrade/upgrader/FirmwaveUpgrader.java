package com.velravik.firmupgrade.upgrader;

import android.content.Context;
import android.util.Log;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.result.v5.firmware.ResetRomUpgradeStatusResult;
import com.velravik.sdk.platform.result.v5.firmware.UpgradeDeviceRomResult;
import com.velravik.sdk.platform.service.v5.FirmwareService;

import rx.functions.Action1;

/**
 * Starts firmware upgrades through the platform. The status is set at once so screens show it
 * while the request runs; the platform's answer then replaces it.
 */
public class FirmwaveUpgrader {
    private static final String TAG = "FirmwaveUpgrader";
    private static final int REQUEST_ID = 1;
    private static final int STATUS_NEWER = 1;
    private static final int STATUS_UPGRADING = 2;
    private static final int STATUS_FAILED = 4;

    /**
     * The account names who asked; the platform checks that it is the owner. A request the
     * platform refuses marks the upgrade failed.
     */
    public static void upgrade(Context context, final String account, final String deviceId, int upgradeType) {
        final Context appContext = context.getApplicationContext();
        FirmUpgradeDao.setDevUpgradeStatus(appContext, deviceId, STATUS_UPGRADING);
        FirmwareService.getService().upgradeDeviceRom(REQUEST_ID, deviceId, upgradeType)
                .subscribe(new Action1<UpgradeDeviceRomResult>() {
                    @Override
                    public void call(UpgradeDeviceRomResult result) {
                        FirmUpgradeDao.setDevUpgradeStatus(appContext, deviceId, result.getUpgradeStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, account + " could not upgrade " + deviceId + ": " + throwable.getMessage());
                        FirmUpgradeDao.setDevUpgradeStatus(appContext, deviceId, STATUS_FAILED);
                    }
                });
    }

    /**
     * Confirms a failed upgrade: the device shows its newer firmware as available again.
     */
    public static void confirmAndResetUpgradeFailed(Context context, final String deviceId) {
        final Context appContext = context.getApplicationContext();
        if (FirmUpgradeDao.getDevUpgradeStatus(appContext, deviceId) == STATUS_FAILED) {
            FirmUpgradeDao.setDevUpgradeStatus(appContext, deviceId, STATUS_NEWER);
        }
        FirmwareService.getService().resetRomUpgradeStatus(REQUEST_ID, deviceId)
                .subscribe(new Action1<ResetRomUpgradeStatusResult>() {
                    @Override
                    public void call(ResetRomUpgradeStatusResult result) {
                        FirmUpgradeDao.setDevUpgradeStatus(appContext, deviceId, result.getUpgradeStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "failed upgrade of " + deviceId + " not reset: " + throwable.getMessage());
                    }
                });
    }
}
