/*
 * Carries one AlarmLevel per detection kind of a channel, plus a boolean flag about PIR detection.
 * Each field has a plain getter and setter pair with no checks between them.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A channel's detection sensitivities.
 */
public class GetAlarmResponse extends BaseCmdResponse {
    /**
     * Every AlarmLevel field stays null until it is set, so callers check for null before
     * comparing levels.
     */
    private AlarmLevel motion_detection;
    private AlarmLevel opensound_detection;
    private AlarmLevel openi2o_detection;
    private AlarmLevel shadow_detection;
    private AlarmLevel smoke_detection;
    private AlarmLevel other_detection;
    /**
     * Nothing here ties pir_detection to has_pir_detection: a level can be held while the flag is
     * false, so callers check the flag themselves.
     */
    private AlarmLevel pir_detection;
    /**
     * Defaults to false when it is never set.
     */
    private boolean has_pir_detection;

    public AlarmLevel getMotion_detection() {
        return motion_detection;
    }

    /**
     * The setters store the value as given, null included, with no validation or copying.
     */
    public void setMotion_detection(AlarmLevel motion_detection) {
        this.motion_detection = motion_detection;
    }

    public AlarmLevel getOpensound_detection() {
        return opensound_detection;
    }

    public void setOpensound_detection(AlarmLevel opensound_detection) {
        this.opensound_detection = opensound_detection;
    }

    public AlarmLevel getOpeni2o_detection() {
        return openi2o_detection;
    }

    public void setOpeni2o_detection(AlarmLevel openi2o_detection) {
        this.openi2o_detection = openi2o_detection;
    }

    public AlarmLevel getShadow_detection() {
        return shadow_detection;
    }

    public void setShadow_detection(AlarmLevel shadow_detection) {
        this.shadow_detection = shadow_detection;
    }

    public AlarmLevel getSmoke_detection() {
        return smoke_detection;
    }

    public void setSmoke_detection(AlarmLevel smoke_detection) {
        this.smoke_detection = smoke_detection;
    }

    public AlarmLevel getOther_detection() {
        return other_detection;
    }

    public void setOther_detection(AlarmLevel other_detection) {
        this.other_detection = other_detection;
    }

    public AlarmLevel getPir_detection() {
        return pir_detection;
    }

    public void setPir_detection(AlarmLevel pir_detection) {
        this.pir_detection = pir_detection;
    }

    public boolean isHas_pir_detection() {
        return has_pir_detection;
    }

    public void setHas_pir_detection(boolean has_pir_detection) {
        this.has_pir_detection = has_pir_detection;
    }
}
