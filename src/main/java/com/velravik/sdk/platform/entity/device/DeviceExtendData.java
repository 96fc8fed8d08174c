package com.velravik.sdk.platform.entity.device;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.sdk.platform.entity.device.extend.LockExtendData;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.sdk.platform.entity.device.extend.SocketExtendData;
import com.velravik.sdk.platform.entity.device.extend.SwitchExtendData;
import com.velravik.sdk.platform.entity.device.extend.SylphExtentData;
import com.velravik.sdk.platform.entity.device.extend.TemperatureExtendData;

/**
 * The state of the product behind a device; each kind of product has its own subclass. In the
 * device list the "extend_data" object carries the fields of the subclass in snake case
 * (powerStatus as "power_status").
 */
public abstract class DeviceExtendData {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /** The extend data of a product of the given type, or null for a type that has none. */
    static DeviceExtendData fromJson(ProductType productType, JsonObject json) {
        Class<? extends DeviceExtendData> type = typeOf(productType);
        return type == null ? null : GSON.fromJson(json, type);
    }

    private static Class<? extends DeviceExtendData> typeOf(ProductType productType) {
        if (productType == null) {
            return null;
        }
        switch (productType) {
            case SMART_LIGHT:
            case FLOOR_LIGHT:
                return LightExtendData.class;
            case SMART_SOCKET:
                return SocketExtendData.class;
            case SMART_SWITCH:
                return SwitchExtendData.class;
            case SMART_LOCK:
                return LockExtendData.class;
            case SYLPH:
            case AIR_QUALITY_DETECTOR:
                return SylphExtentData.class;
            case TEMPERATURE_CONTROL:
                return TemperatureExtendData.class;
            case NVR:
            case DVR:
                return NVRExtendData.class;
            default:
                return null;
        }
    }
}
