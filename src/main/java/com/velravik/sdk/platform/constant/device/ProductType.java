package com.velravik.sdk.platform.constant.device;

/**
 * The kinds of product a device can be; a device lists one or more of them.
 */
public enum ProductType {
    IPC("ipc"),
    DV("dv"),
    NVR("nvr"),
    DVR("dvr"),
    DOORBELL("doorbell"),
    VISUAL_GARAGE_DOOR("visual_garage_door"),
    HUB("hub"),
    SMART_LIGHT("smart_light"),
    FLOOR_LIGHT("floor_light"),
    SMART_SOCKET("smart_socket"),
    SMART_SWITCH("smart_switch"),
    ON_OFF_CONTROL("on_off_control"),
    SMART_LOCK("smart_lock"),
    SMART_CURTAIN("smart_curtain"),
    SMART_PHOTO("smart_photo"),
    SYLPH("sylph"),
    AIR_QUALITY_DETECTOR("air_quality_detector"),
    AIR_CONDITION("air_condition"),
    TEMPERATURE_CONTROL("temperature_control"),
    DOOR_MAGNET("door_magnet"),
    BODY_SENSING("body_sensing"),
    HUMAN_BODY_SENSER("human_body_senser"),
    SMOKE_DETECTOR("smoke_detector"),
    SENSOR_BELL("sensor_bell");

    private final String type;

    ProductType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The product type with the given code, or null for an unknown code. */
    public static ProductType getProductType(String type) {
        for (ProductType productType : values()) {
            if (productType.type.equals(type)) {
                return productType;
            }
        }
        return null;
    }
}
