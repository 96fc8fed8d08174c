package com.velravik.video.settings.lan.presenter;

public interface LanPresenter {
    void loadNetInfo(String deviceId);

    /**
     * Sends what the view holds now.
     */
    void setNetwork(String deviceId);
}
