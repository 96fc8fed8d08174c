package com.velravik.sdk.device.service.response;

/**
 * Receives a panoramic camera's lens template, on the device link's thread.
 */
public interface EapilGetTemplateHandler {
    void onGetTemplateSucceed(String euid, String template);

    void onGetTemplateFailed(int errorCode);
}
