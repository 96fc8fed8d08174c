package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * The render template of a panoramic (Eapil) camera.
 */
public class EapilExtendData extends DeviceExtendData {
    private final String template;

    public EapilExtendData(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }
}
