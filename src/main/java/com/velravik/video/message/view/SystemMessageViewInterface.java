/*
 * Callbacks through which the system message screen receives a loaded page, failures, success and
 * the result of clearing all messages.
 */
package com.velravik.video.message.view;

import com.velravik.video.message.model.SystemMessage;

import java.util.List;

public interface SystemMessageViewInterface {

    void onLoadSystemMessage(List<SystemMessage> systemMessages);

    void onHandleFailed(String errorMsg);

    void onHandleSuccess();

    void onClearAllMessage(boolean success, String error);
}
