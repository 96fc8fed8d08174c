package com.velravik.video.player.presenter;

/**
 * The flood light of a camera: its mode, read and set, and the background polling of it.
 */
public interface IFloodLPresenter {

    void getFloodLightStatus();

    void setFloodLightStatus(int status);

    void stopTimer();
}
