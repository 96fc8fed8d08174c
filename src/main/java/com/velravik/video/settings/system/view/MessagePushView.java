package com.velravik.video.settings.system.view;

public interface MessagePushView {
    void onGetPushStatus(boolean open);

    /**
     * null once the setting is applied, else why it failed.
     */
    void onSetPushStatus(String errorMsg);
}
