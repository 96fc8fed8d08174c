package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.cloud.entity.DeviceCloudInfo;

import java.util.List;

/**
 * The cloud states of a device list.
 */
public interface ICloudView extends IBaseView {

    void showCloudInfoList(List<DeviceCloudInfo> cloudInfoList);
}
