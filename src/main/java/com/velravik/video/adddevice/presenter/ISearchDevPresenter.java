package com.velravik.video.adddevice.presenter;

/**
 * Searches devices on the LAN and by the air link's check code, with a countdown.
 */
public interface ISearchDevPresenter {
    void startSearchDevice();

    void stopSearchDevice();

    void startProgress(int progress);

    void stopProgress();
}
