package com.velravik.firmupgrade.checker;

import android.content.Context;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.entity.FirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.sdk.platform.response.v5.firmware.CheckDeviceRomResponse;
import com.velravik.sdk.platform.result.v5.firmware.CheckDeviceRomResult;
import com.velravik.sdk.platform.service.v5.FirmwareService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the platform which firmware devices run and which is newest.
 */
public class FirmwaveChecker {
    private static final int REQUEST_ID = 1;

    /**
     * Emits, for each device the user owns or has a share of, its device firmware and then (upgrade type 1) its
     * Wi-Fi module firmware. What it finds is kept first: the firmware in {@link FirmwaveHelper}
     * for the account, the upgrade status in {@link FirmUpgradeDao}. A failed request ends in
     * the platform's error.
     */
    public static Observable<List<DevFirmwaveInfo>> checkFirmwave(Context context, final String account,
                                                                 List<String> deviceIds, int upgradeType) {
        if (deviceIds.isEmpty()) {
            return Observable.just(Collections.<DevFirmwaveInfo>emptyList());
        }
        final Context appContext = context.getApplicationContext();
        return FirmwareService.getService().checkDeviceRom(REQUEST_ID, new ArrayList<>(deviceIds), upgradeType)
                .map(new Func1<CheckDeviceRomResult, List<DevFirmwaveInfo>>() {
                    @Override
                    public List<DevFirmwaveInfo> call(CheckDeviceRomResult result) {
                        List<DevFirmwaveInfo> infos = new ArrayList<>();
                        for (CheckDeviceRomResponse.Body device : result.getDevices()) {
                            FirmUpgradeDao.setDevUpgradeStatus(appContext, device.device_id, device.upgrade_status);
                            List<DevFirmwaveInfo> deviceInfos = toInfos(device);
                            for (DevFirmwaveInfo info : deviceInfos) {
                                FirmwaveHelper.saveDevFirmwaveInfo(appContext, account, info);
                            }
                            infos.addAll(deviceInfos);
                        }
                        return infos;
                    }
                });
    }

    /**
     * The device module first, then the Wi-Fi module.
     */
    private static List<DevFirmwaveInfo> toInfos(CheckDeviceRomResponse.Body device) {
        List<DevFirmwaveInfo> infos = new ArrayList<>();
        if (device.roms == null) {
            return infos;
        }
        for (int type : new int[]{DevFirmwaveInfo.TYPE_DEVICE, DevFirmwaveInfo.TYPE_WIFI}) {
            for (CheckDeviceRomResponse.Rom rom : device.roms) {
                if (rom.rom_type == type) {
                    infos.add(new DevFirmwaveInfo(device.device_id, type,
                            new FirmwaveInfo(rom.cur_version, null, false),
                            new FirmwaveInfo(rom.new_version, rom.change_log, rom.force_update)));
                }
            }
        }
        return infos;
    }
}
