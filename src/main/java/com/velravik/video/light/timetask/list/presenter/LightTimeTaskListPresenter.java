package com.velravik.video.light.timetask.list.presenter;

public interface LightTimeTaskListPresenter {
    void loadTimeTasks(String deviceId);

    /**
     * Removes the task at this position of the device's cached list.
     */
    void removeTimeTask(String deviceId, int position);
}
