package com.velravik.video.cloud.cache;

import com.velravik.video.cloud.entity.DeviceCloudInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last cloud info the server gave for each device, by device id, kept in memory.
 */
public class DeviceCloudCache {
    private static final DeviceCloudCache INSTANCE = new DeviceCloudCache();

    private final Map<String, DeviceCloudInfo> mCloudInfos = new HashMap<>();

    private DeviceCloudCache() {
    }

    public static DeviceCloudCache getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the device's entry. Infos without a device id are not kept.
     */
    public synchronized void updateCache(DeviceCloudInfo cloudInfo) {
        if (cloudInfo != null && cloudInfo.getDeviceId() != null) {
            mCloudInfos.put(cloudInfo.getDeviceId(), cloudInfo);
        }
    }

    public synchronized void updateCache(List<DeviceCloudInfo> cloudInfos) {
        if (cloudInfos == null) {
            return;
        }
        for (DeviceCloudInfo cloudInfo : cloudInfos) {
            updateCache(cloudInfo);
        }
    }

    /**
     * null when the device has no entry.
     */
    public synchronized DeviceCloudInfo getCloudInfoByDeviceId(String deviceId) {
        return mCloudInfos.get(deviceId);
    }

    /**
     * The entries of the devices that have one, in the order of the ids; devices without an entry
     * are left out, so the list may be shorter than the ids.
     */
    public synchronized List<DeviceCloudInfo> getCloudInfosByDeviceIds(List<String> deviceIds) {
        List<DeviceCloudInfo> cloudInfos = new ArrayList<>();
        if (deviceIds == null) {
            return cloudInfos;
        }
        for (String deviceId : deviceIds) {
            DeviceCloudInfo cloudInfo = mCloudInfos.get(deviceId);
            if (cloudInfo != null) {
                cloudInfos.add(cloudInfo);
            }
        }
        return cloudInfos;
    }
}
