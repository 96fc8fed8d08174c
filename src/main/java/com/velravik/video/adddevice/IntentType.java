package com.velravik.video.adddevice;

/**
 * Why the Wi-Fi set-up screen is open for a known device: to add it (it was found offline), or
 * to move it to another Wi-Fi (CONFIG_NET).
 */
public enum IntentType {
    ADD_DEVICE,
    CONFIG_NET
}
