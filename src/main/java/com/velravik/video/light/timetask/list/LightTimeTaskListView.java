package com.velravik.video.light.timetask.list;

import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;

import java.util.List;

/**
 * A list of a smart light's timed tasks.
 */
public interface LightTimeTaskListView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void onGetTimeTasks(List<SmartLightTimeTask> timeTasks);
}
