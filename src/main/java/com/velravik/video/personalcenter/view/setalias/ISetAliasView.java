package com.velravik.video.personalcenter.view.setalias;

public interface ISetAliasView {
    /**
     * "SUCCESS", or the message to show.
     */
    void notifySetAliasState(String msg);
}
