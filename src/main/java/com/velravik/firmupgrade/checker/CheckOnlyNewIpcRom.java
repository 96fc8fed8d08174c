/*
 * Narrows the given device IDs to cached devices that pass both DeviceHelper checks, then runs one
 * FirmwaveChecker request for them. The subscription's handlers only log. The firmware and status
 * are stored inside the map step of checkFirmwave, which runs only when a subscriber receives the
 * result, so the subscribe call is what makes the check take effect.
 */
package com.velravik.firmupgrade.checker;

import android.content.Context;
import android.util.Log;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Checks, in the background, the firmware of the user's own cameras among the devices, so the
 * device list and the player can offer an upgrade. Nothing else is reported.
 */
public class CheckOnlyNewIpcRom {
    private static final String TAG = "CheckOnlyNewIpcRom";

    public static void checkRom(Context context, String account, List<String> deviceIds) {
        List<String> ipcIds = new ArrayList<>();
        for (String deviceId : deviceIds) {
            // A device missing from DeviceCache returns null and is skipped, so only cached
            // devices reach the two DeviceHelper checks.
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            if (device != null && DeviceHelper.isIpc(device) && DeviceHelper.isMyDevice(device)) {
                ipcIds.add(deviceId);
            }
        }
        if (ipcIds.isEmpty()) {
            return;
        }
        // The upgrade type comes from the first kept ID alone and is used for the whole batch:
        // with IDs [a, b], b is checked with a's type.
        FirmwaveChecker.checkFirmwave(context, account, ipcIds, UpgradeTypeUtil.getUpgradeType(ipcIds.get(0)))
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                        // Only the count is logged, because the entries were already saved inside
                        // checkFirmwave's map step.
                        Log.d(TAG, "checked " + devFirmwaveInfos.size() + " firmware entries");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "firmware check failed: " + throwable.getMessage());
                    }
                });
    }
}
