package com.velravik.video.adddevice.util;

import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices found while adding devices, by id, in the order they were found. The application
 * clears it when the phone changes Wi-Fi.
 */
public class DevInfoEntityCache {
    private static final DevInfoEntityCache INSTANCE = new DevInfoEntityCache();

    private final Map<String, DeviceInfoEntity> entities = new LinkedHashMap<>();

    private DevInfoEntityCache() {
    }

    public static DevInfoEntityCache getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceInfoEntity getDeviceInfoEntity(String deviceId) {
        return deviceId == null ? null : entities.get(deviceId);
    }

    /**
     * Adds the entity, or replaces the one with its id (keeping that one's place).
     */
    public synchronized void updateDevInfo(DeviceInfoEntity entity) {
        if (entity != null && entity.getDeviceId() != null) {
            entities.put(entity.getDeviceId(), entity);
        }
    }

    /**
     * Takes the entities of a query; ids the cache does not hold (any more) are not added back.
     */
    public synchronized void updateSearchDevList(List<DeviceInfoEntity> list) {
        if (list == null) {
            return;
        }
        for (DeviceInfoEntity entity : list) {
            if (entity != null && entities.containsKey(entity.getDeviceId())) {
                entities.put(entity.getDeviceId(), entity);
            }
        }
    }

    /**
     * A new list of the cached entities, which the caller may change.
     */
    public synchronized List<DeviceInfoEntity> getDeviceInfoEntityList() {
        return new ArrayList<>(entities.values());
    }

    /**
     * Devices that can be added first, then those added by someone else, then the user's own;
     * devices not asked about yet last. Found order within each group.
     */
    public void sortList(List<DeviceInfoEntity> list) {
        Collections.sort(list, new Comparator<DeviceInfoEntity>() {
            @Override
            public int compare(DeviceInfoEntity a, DeviceInfoEntity b) {
                return rank(a) - rank(b);
            }
        });
    }

    private static int rank(DeviceInfoEntity entity) {
        AddedState state = entity.getAddedState();
        if (state == null) {
            return 3;
        }
        switch (state) {
            case NOT_ADDED:
                return 0;
            case OTHER_ADDED:
                return 1;
            default:
                return 2;
        }
    }

    public synchronized void clear() {
        entities.clear();
    }
}
