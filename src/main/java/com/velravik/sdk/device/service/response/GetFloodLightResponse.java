/*
 * Read-only mode, brightness and a flag; only the flag carries its own Gson name.
 */
package com.velravik.sdk.device.service.response;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A flood light's mode and brightness.
 */
public class GetFloodLightResponse extends BaseCmdResponse {
    private int mode;
    private int brightness;
    /**
     * Maps the JSON key has_brightness onto this camel-case field, which Gson would otherwise look
     * up by its Java name.
     */
    @SerializedName("has_brightness")
    private boolean hasBrightness;

    public int getMode() {
        return mode;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isHasBrightness() {
        return hasBrightness;
    }
}
