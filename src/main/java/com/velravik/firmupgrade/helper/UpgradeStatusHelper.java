package com.velravik.firmupgrade.helper;

import android.content.Context;
import android.util.Log;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.response.v5.firmware.CheckDeviceRomResponse;
import com.velravik.sdk.platform.result.v5.firmware.CheckDeviceRomResult;
import com.velravik.sdk.platform.service.v5.FirmwareService;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Firmware upgrade status of devices, as {@link FirmUpgradeDao} keeps it.
 */
public class UpgradeStatusHelper {
    private static final String TAG = "UpgradeStatusHelper";
    private static final int REQUEST_ID = 1;

    public static int getUpgradeStatus(Context context, String deviceId) {
        return FirmUpgradeDao.getDevUpgradeStatus(context, deviceId);
    }

    /**
     * Asks the platform for the status of the devices in the background and keeps what it
     * reports. Devices the user doesn't own are not reported and keep their status.
     */
    public static void getDevsUpgradeStatus(Context context, List<String> deviceIds) {
        final Context appContext = context.getApplicationContext();
        FirmwareService.getService().checkDeviceRom(REQUEST_ID, new ArrayList<>(deviceIds), 0)
                .subscribe(new Action1<CheckDeviceRomResult>() {
                    @Override
                    public void call(CheckDeviceRomResult result) {
                        for (CheckDeviceRomResponse.Body device : result.getDevices()) {
                            FirmUpgradeDao.setDevUpgradeStatus(appContext, device.device_id, device.upgrade_status);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "upgrade status not refreshed: " + throwable.getMessage());
                    }
                });
    }
}
