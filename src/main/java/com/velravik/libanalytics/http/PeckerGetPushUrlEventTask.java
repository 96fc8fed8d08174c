/*
 * Runs one push URL request: it ends with onPushFailed when there is no AppConfig, and otherwise
 * hands a PeckerGetPushUrlBean to NetHelper.
 */
package com.velravik.libanalytics.http;

import com.velravik.libanalytics.http.bean.PeckerGetPushUrlBean;
import com.velravik.libanalytics.http.bean.PushEventBean;

/**
 * Asks the platform for a URL (and key) to push the log range of the event to.
 */
class PeckerGetPushUrlEventTask implements Runnable {
    private final PushEventBean bean;
    private final OnNetResponseListener listener;

    PeckerGetPushUrlEventTask(PushEventBean bean, OnNetResponseListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (EventManager.getAppConfig() == null) {
            Logger.logWrite("PeckerGetPushUrlEventTask", "no AppConfig, request dropped");
            if (listener != null) {
                listener.onPushFailed();
            }
            return;
        }
        // Only cmd, request_id and the pecker type and range are copied from the bean; the
        // listener goes to both create and send.
        NetHelper.create(EventManager.getContext(), listener).sendGetPushUrlEvent(new PeckerGetPushUrlBean(bean), listener);
    }
}
