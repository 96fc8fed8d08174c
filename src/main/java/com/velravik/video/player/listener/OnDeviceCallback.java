package com.velravik.video.player.listener;

import com.velravik.player.entity.MultiChannelDevice;

/**
 * Hears the channel layout of a multi-channel device.
 */
public interface OnDeviceCallback {
    void onGetLayoutCallback(MultiChannelDevice device);
}
