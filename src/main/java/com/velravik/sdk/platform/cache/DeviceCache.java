package com.velravik.sdk.platform.cache;

import android.text.TextUtils;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's devices as the platform last listed them, in the platform's order, by
 * device id. The lists it hands out are copies; the Device objects are the cached ones, so
 * changes made to them stay.
 */
public class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();

    private final Map<String, Device> devices = new LinkedHashMap<>();

    private DeviceCache() {
    }

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the devices of a list the platform sent; a device already cached is updated in place,
     * so that the screens holding it see the new state. With replaceAll the cache first forgets
     * the rest.
     */
    public synchronized void putDevices(List<Device> list, boolean replaceAll) {
        Map<String, Device> old = new LinkedHashMap<>(devices);
        if (replaceAll) {
            devices.clear();
        }
        if (list == null) {
            return;
        }
        for (Device device : list) {
            if (device == null || device.getDeviceId() == null) {
                continue;
            }
            Device before = old.get(device.getDeviceId());
            if (before != null) {
                before.update(device);
            }
            devices.put(device.getDeviceId(), before != null ? before : device);
        }
    }

    /** Replaces the cached sub-devices of one hub with the given list. */
    public synchronized void setSubDevices(String hubDeviceId, List<Device> list) {
        Iterator<Device> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(hubDeviceId, iterator.next().getHubDeviceId())) {
                iterator.remove();
            }
        }
        if (list != null) {
            for (Device device : list) {
                if (device != null && device.getDeviceId() != null) {
                    devices.put(device.getDeviceId(), device);
                }
            }
        }
    }

    /** The cached device with this id, or null. */
    public synchronized Device getDevice(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public synchronized List<Device> getAllDevices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized boolean isEmpty() {
        return devices.isEmpty();
    }

    public synchronized void removeDevice(String deviceId) {
        devices.remove(deviceId);
    }

    /** Forgets every device, as on logout. */
    public synchronized void release() {
        devices.clear();
    }

    /** The devices of a hub. */
    public synchronized List<Device> getSubDeviceList(String hubDeviceId) {
        List<Device> result = new ArrayList<>();
        for (Device device : devices.values()) {
            if (!TextUtils.isEmpty(hubDeviceId) && hubDeviceId.equals(device.getHubDeviceId())) {
                result.add(device);
            }
        }
        return result;
    }

    /** All devices of the product type, own and shared, hub devices included. */
    public List<Device> getDeviceByProductType(ProductType productType, boolean onlineOnly) {
        return getDeviceByProductType(productType, onlineOnly, true, true);
    }

    /**
     * The devices of the product type.
     *
     * @param onlineOnly         leave out devices that aren't online
     * @param includeSubDevices  keep devices that hang on a hub
     * @param includeShared      keep devices other users share with this one
     */
    public synchronized List<Device> getDeviceByProductType(ProductType productType, boolean onlineOnly,
                                                            boolean includeSubDevices, boolean includeShared) {
        List<Device> result = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getProductTypes().contains(productType)
                    && matches(device, onlineOnly, includeSubDevices, includeShared)) {
                result.add(device);
            }
        }
        return result;
    }

    /** The devices of the device type, own and shared; the flags are as for product types. */
    public synchronized List<Device> getDeviceByDeviceType(DeviceType deviceType, boolean onlineOnly,
                                                           boolean includeSubDevices) {
        List<Device> result = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getDeviceType() == deviceType && matches(device, onlineOnly, includeSubDevices, true)) {
                result.add(device);
            }
        }
        return result;
    }

    private static boolean matches(Device device, boolean onlineOnly, boolean includeSubDevices, boolean includeShared) {
        if (onlineOnly && device.getOnlineType() != OnlineType.ONLINE) {
            return false;
        }
        if (!includeSubDevices && DeviceHelper.isSubDevice(device)) {
            return false;
        }
        return includeShared || DeviceHelper.isMyDevice(device);
    }
}
