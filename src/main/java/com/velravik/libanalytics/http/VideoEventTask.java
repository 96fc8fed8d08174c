package com.velravik.libanalytics.http;

import com.velravik.libanalytics.http.bean.VideoEventBean;

/**
 * Sends one video event, stamped with the app fields of the current {@link AppConfig}.
 */
class VideoEventTask implements Runnable {
    private final VideoEventBean bean;
    private final OnNetResponseListener listener;

    VideoEventTask(VideoEventBean bean, OnNetResponseListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void run() {
        AppConfig config = EventManager.getAppConfig();
        // Before EventManager.init there is nothing to sign the request with.
        if (config == null) {
            Logger.logWrite("VideoEventTask", "no AppConfig, event dropped");
            if (listener != null) {
                listener.onPushFailed();
            }
            return;
        }
        bean.applyConfig(config);
        NetHelper.create(EventManager.getContext(), listener).sendEvent(bean, listener);
    }
}
