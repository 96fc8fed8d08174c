package com.velravik.video.adddevice.model;

import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;

/**
 * Broadcasts the Wi-Fi settings to devices waiting for set-up.
 */
public interface IAirLinkModel {
    void startAirLink(GetSerialWifiInfoResult result);

    void stopAirLink();
}
