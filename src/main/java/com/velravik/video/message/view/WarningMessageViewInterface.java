package com.velravik.video.message.view;

import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.message.model.WarningMessage;

import java.util.List;

public interface WarningMessageViewInterface {

    void onLoadWarningMessage(List<WarningMessage> msg);

    void onHandleSuccess();

    void onHandleFailed(String msg);

    /** isCache is true when the info came from the local cache rather than the server. */
    void onHandleCloudInfo(DeviceCloudInfo data, boolean isCache);
}
