/*
 * Declares the load and save operations of a video time-setting presenter.
 */
package com.velravik.video.settings.time.presenter;

public interface VideoTimeSettingPresenter {
    void loadData(String deviceId);
    void setTime(String deviceId, long now_time, int ch_no, String time_zone, int zoneID);
}
