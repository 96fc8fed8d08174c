/*
 * Holds one version string, its change log and whether the update is forced. FirmwaveChecker
 * builds the running version with a null log and false, and the newest version with the server's
 * change log and force flag.
 */
package com.velravik.firmupgrade.entity;

/**
 * One firmware version of a device's module.
 */
public class FirmwaveInfo {
    private String romVersion;
    private String romChangeLog;
    private boolean forceUpdate;

    public FirmwaveInfo(String romVersion, String romChangeLog, boolean forceUpdate) {
        this.romVersion = romVersion;
        this.romChangeLog = romChangeLog;
        this.forceUpdate = forceUpdate;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getRomChangeLog() {
        return romChangeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
