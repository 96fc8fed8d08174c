package com.velravik.sdk.platform.constant.device;

/**
 * A capability the platform lists for a device; DeviceFeatureHelper asks about them.
 */
public enum Feature {
    /** Fish-eye lens with the picture inside the circle. */
    FISH_EYE,
    /** Fish-eye lens with the circle inside the picture. */
    FISH_EYE_EXTERNAL,
    /** Panoramic lens rendered with the Eapil template. */
    EAPIL,
    /** The picture is taller than wide (doorbells and the like). */
    PORTRAIT,
    /** Talk and listen can't run at the same time. */
    HALF_DUPLEX,
    BATTERY,
    /** Low-power device that sleeps and must be woken before it streams. */
    SUSPEND,
    SD,
    SD_RECORD_PERIOD,
    MOTION_DETECTION,
    VOICE_DETECTION,
    WARNING_TONE,
    ELECTRONIC_ENLARGE,
    FLOOD_LIGHT,
    LED_SWITCH,
    MIC,
    SPEAKER,
    MOTION_TRACK,
    PIR,
    /** Preset points. */
    PSP,
    SECURITY_PLAN,
    VOICE_CONTROL
}
