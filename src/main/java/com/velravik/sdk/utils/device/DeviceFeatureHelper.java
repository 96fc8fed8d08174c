/*
 * Each public method is a one-line wrapper naming one Feature constant, and all of them route
 * through has(), so a change to how features are looked up belongs there alone. The answers read
 * nothing but the device passed in, with no cache or shared state, so they reflect whatever
 * feature list that object carries at the moment of the call.
 */
package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * Whether a device has a capability, from the features the platform lists for it. A null
 * device has none.
 */
public class DeviceFeatureHelper {

    private DeviceFeatureHelper() {
    }

    /** The picture is taller than wide. */
    public static boolean isPortrait(Device device) {
        return has(device, Feature.PORTRAIT);
    }

    /** Talk and listen can't run at the same time. */
    public static boolean isHalfDuplex(Device device) {
        return has(device, Feature.HALF_DUPLEX);
    }

    /** A low-power device that sleeps and must be woken before it streams. */
    public static boolean isSuspend(Device device) {
        return has(device, Feature.SUSPEND);
    }

    public static boolean isSupportBattery(Device device) {
        return has(device, Feature.BATTERY);
    }

    public static boolean isSupportSD(Device device) {
        return has(device, Feature.SD);
    }

    /**
     * Checks only SD_RECORD_PERIOD; it does not also require Feature.SD, so callers wanting both
     * must ask isSupportSD too.
     */
    public static boolean isSupportCheckSdcardRecordPeriod(Device device) {
        return has(device, Feature.SD_RECORD_PERIOD);
    }

    public static boolean isSupportDetectionMotion(Device device) {
        return has(device, Feature.MOTION_DETECTION);
    }

    public static boolean isSupportDetectionVoice(Device device) {
        return has(device, Feature.VOICE_DETECTION);
    }

    public static boolean isSupportDevWaringToneControl(Device device) {
        return has(device, Feature.WARNING_TONE);
    }

    public static boolean isSupportElectronicEnlarge(Device device) {
        return has(device, Feature.ELECTRONIC_ENLARGE);
    }

    public static boolean isSupportFloodLight(Device device) {
        return has(device, Feature.FLOOD_LIGHT);
    }

    public static boolean isSupportLedSwitchControl(Device device) {
        return has(device, Feature.LED_SWITCH);
    }

    /**
     * Checked independently of isSupportSpeaker, so a device may report a microphone without a
     * speaker or the reverse.
     */
    public static boolean isSupportMIC(Device device) {
        return has(device, Feature.MIC);
    }

    public static boolean isSupportSpeaker(Device device) {
        return has(device, Feature.SPEAKER);
    }

    public static boolean isSupportMotionTrackControl(Device device) {
        return has(device, Feature.MOTION_TRACK);
    }

    public static boolean isSupportPIR(Device device) {
        return has(device, Feature.PIR);
    }

    /** Preset points. */
    public static boolean isSupportPspFunc(Device device) {
        return has(device, Feature.PSP);
    }

    public static boolean isSupportSecurityPlanControl(Device device) {
        return has(device, Feature.SECURITY_PLAN);
    }

    public static boolean isSupportVoiceControl(Device device) {
        return has(device, Feature.VOICE_CONTROL);
    }

    private static boolean has(Device device, Feature feature) {
        // Only the device is null-checked; getFeatures() is used directly, so a non-null device
        // must return a non-null feature collection.
        return device != null && device.getFeatures().contains(feature);
    }
}
