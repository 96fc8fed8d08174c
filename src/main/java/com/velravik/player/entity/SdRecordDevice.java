/*
 * Pairs a device with its SD-card records; both are fixed at construction, and the list is kept as
 * given, not copied, and returned unchanged by the getters.
 */
package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * SD-card records of a device, ready to play.
 */
public class SdRecordDevice {
    private final Device device;
    private final List<SdRecord> sdRecords;

    public SdRecordDevice(Device device, List<SdRecord> sdRecords) {
        this.device = device;
        this.sdRecords = sdRecords;
    }

    public Device getDevice() {
        return device;
    }

    public List<SdRecord> getSdRecords() {
        return sdRecords;
    }
}
