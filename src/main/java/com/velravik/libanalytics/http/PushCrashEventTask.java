package com.velravik.libanalytics.http;

import android.text.TextUtils;

import com.velravik.libanalytics.http.bean.PushEventBean;

import java.io.File;

/**
 * Uploads logs to the bean's push URL: the bean's own file when it names one (the file sits in
 * the log directory and is zipped by its name), otherwise the log range of the bean.
 */
class PushCrashEventTask implements Runnable {
    private final PushEventBean bean;
    private final OnNetResponseListener listener;

    PushCrashEventTask(PushEventBean bean, OnNetResponseListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (EventManager.getContext() == null) {
            if (listener != null) {
                listener.onPushFailed();
            }
            return;
        }
        String event = TextUtils.isEmpty(bean.getFilePath()) ? null : new File(bean.getFilePath()).getName();
        NetHelper.create(EventManager.getContext(), listener).sendCrashFile(bean, event, listener);
    }
}
