package com.velravik.video.message.reddot;

import java.util.Map;

public interface HasNewMessageViewInterface {

    void hasNewSysMsg(boolean hasNew);

    /** Device id to whether it has unread alarm messages. */
    void hasNewWarnMsg(Map<String, Boolean> dsMap);
}
