package com.velravik.video.cloud.view;

import com.velravik.video.cloud.entity.DeviceCloudInfo;

import java.util.List;

public interface ICloudStateView {
    /** Cloud info of the devices, possibly several times per load (cached, then fresh). */
    void onShowCloudState(List<DeviceCloudInfo> deviceCloudInfos);

    void onShowCloudStateComplete();

    void onLoadCloudStateFailed(String message);
}
