package com.velravik.video.message.presenter;

public interface SystemMessagePresenterInterface {

    /** Loads at most pageNum system messages created before the time `account` (milliseconds). */
    void loadSystemMessage(long account, int pageNum);
}
