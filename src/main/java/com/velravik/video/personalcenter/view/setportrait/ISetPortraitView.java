package com.velravik.video.personalcenter.view.setportrait;

public interface ISetPortraitView {
    /**
     * "SUCCESS" once the new portrait is on the server, else the message of the failure.
     */
    void notifySetPortraitState(String state);
}
