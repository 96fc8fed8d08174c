package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/**
 * Receives what a LAN search finds. Called on the device link's thread.
 */
public interface OnLocalSearchCallback {
    /** index counts the devices found in this search, from 0. */
    void onDeviceSearched(int index, LocalDevice localDevice);

    /** The search could not start. */
    void onSearchError();
}
