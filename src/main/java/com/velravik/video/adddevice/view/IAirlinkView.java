package com.velravik.video.adddevice.view;

import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;

/**
 * Gets the coded Wi-Fi settings of the air link.
 */
public interface IAirlinkView {
    void onGetAirlinkConfigInfoSuccess(GetSerialWifiInfoResult result);

    void onGetAirlinkConfigInfoFailed();
}
