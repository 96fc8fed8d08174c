package com.velravik.video.message.view;

import com.velravik.video.message.model.TotalMessage;

import java.util.List;

public interface TotalMessageViewInterface {

    void onRefresh(TotalMessage totalMessage);

    void onLoad(List<TotalMessage> totalMessageList);

    /** Null when there is no system message or it could not be loaded. */
    void onLoadSystemMsgAbstract(TotalMessage totalMessage);
}
