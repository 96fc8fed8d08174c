package com.velravik.video.hub.view;

import com.velravik.sdk.iotdevice.func.hub.MakePairState;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * A hub's page: its sub-devices and the pairing of new ones.
 */
public interface IHubDeviceView {
    enum Result {
        SUCCESS, FAILED
    }

    void onLoadSubDeviceList(List<Device> devices);

    void onStartAddSubDevice(Result result);

    void onStopAddSubDevice(Result result);

    void onMakePairState(MakePairState makePairState);
}
