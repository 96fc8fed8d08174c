package com.velravik.sdk.device.link;

/**
 * Receives the devices a LAN search finds, on the link's worker thread.
 */
public interface LanSearchListener {
    void onFound(String deviceId, String ip);
}
