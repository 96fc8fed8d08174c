package com.velravik.video.player.presenter;

/**
 * The channel layout of an NVR/DVR.
 */
public interface IDvrNvrPresenter {

    void setData(String deviceId);

    void getLayout();
}
