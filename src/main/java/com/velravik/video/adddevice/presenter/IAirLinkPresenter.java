package com.velravik.video.adddevice.presenter;

import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.view.IAirlinkView;

/**
 * The Wi-Fi air link: gets the coded Wi-Fi settings from the platform and broadcasts them.
 */
public interface IAirLinkPresenter {
    void bindAirLinkView(IAirlinkView iAirlinkView);

    void startAirLink(GetSerialWifiInfoResult result);

    void stopAirLink();

    void getAirLinkConfigInfo(WifiInfoEntity wifiInfoEntity);
}
