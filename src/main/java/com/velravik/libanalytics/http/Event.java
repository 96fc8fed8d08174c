/*
 * Static entry points that wrap each analytics or push request in a task and hand it to the shared
 * PoolExecutor. Each call returns at once, and the outcome reaches the caller only through the
 * OnNetResponseListener given to the task. Only errors raised while building or submitting the
 * task are caught here; they are printed and logged, and in that case no listener method is
 * called.
 */
package com.velravik.libanalytics.http;

import com.velravik.libanalytics.http.bean.PushEventBean;
import com.velravik.libanalytics.http.bean.VideoEventBean;
import com.velravik.libanalytics.http.thread.PoolExecutor;

import java.util.concurrent.FutureTask;

/**
 * 请求统计上传类和获取推送信息类
 */
public final class Event {
    private static final String TAG = "Event";

    public static void videoEvent(VideoEventBean bean, OnNetResponseListener responseListener) {
        try {
            VideoEventTask videoEventTask = new VideoEventTask(bean, responseListener);
            // A FutureTask with a null result runs the task for its side effects only; since
            // nothing calls get(), an exception thrown inside the task is held by the FutureTask
            // and not rethrown here.
            FutureTask<Void> futureTask = new FutureTask<>(videoEventTask, null);
            PoolExecutor.getInstance().execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWrite(TAG, "videoEvent " + e.getMessage());
        }
    }

    public static void getPushUrlEvent(PushEventBean bean, OnNetResponseListener responseListener) {
        try {
            // Same submission pattern as videoEvent, for the request that fetches the push URL and
            // key.
            PeckerGetPushUrlEventTask peckerGetPushUrlEventTask = new PeckerGetPushUrlEventTask(bean, responseListener);
            FutureTask<Void> futureTask = new FutureTask<>(peckerGetPushUrlEventTask, null);
            PoolExecutor.getInstance().execute(futureTask);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWrite(TAG, "peckerGetPushUrlEvent " + e.getMessage());
        }
    }

    public static void pushCrashEvent(PushEventBean bean, OnNetResponseListener responseListener) {
        try {
            PushCrashEventTask pushCrashEventTask = new PushCrashEventTask(bean, responseListener);
            // Same submission pattern, for uploading a crash or recording-failure log.
            FutureTask<Void> futureTask = new FutureTask<>(pushCrashEventTask, null);
            PoolExecutor.getInstance().execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWrite(TAG, "peckerGetPushUrlEvent " + e.getMessage());
        }
    }
}
