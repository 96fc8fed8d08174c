package com.velravik.firmupgrade.entity;

/**
 * The firmware of one module of a device (type 1 the device itself, 0 its Wi-Fi module): the
 * version it runs and the newest one released.
 */
public class DevFirmwaveInfo {
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_WIFI = 0;

    private String deviceId;
    private int type;
    private FirmwaveInfo currentFirmwaveInfo;
    private FirmwaveInfo newestFirmwaveInfo;

    public DevFirmwaveInfo(String deviceId, int type, FirmwaveInfo currentFirmwaveInfo, FirmwaveInfo newestFirmwaveInfo) {
        this.deviceId = deviceId;
        this.type = type;
        this.currentFirmwaveInfo = currentFirmwaveInfo;
        this.newestFirmwaveInfo = newestFirmwaveInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }

    public FirmwaveInfo getCurrentFirmwaveInfo() {
        return currentFirmwaveInfo;
    }

    public FirmwaveInfo getNewestFirmwaveInfo() {
        return newestFirmwaveInfo;
    }

    /**
     * True when the newest version differs from the one running.
     */
    public boolean isNeedUpgrade() {
        return currentFirmwaveInfo != null && newestFirmwaveInfo != null
                && newestFirmwaveInfo.getRomVersion() != null
                && !newestFirmwaveInfo.getRomVersion().equals(currentFirmwaveInfo.getRomVersion());
    }
}
