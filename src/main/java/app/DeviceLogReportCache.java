/*
 * Collects timestamped diagnostic strings into four in-memory buffers held by one process-wide
 * instance, writes them all into a log file under the app's external files directory, and drives
 * the upload of that file. Callers add entries through the synchronized put methods, and saveFile
 * (reached through getLogFilePath) dumps every buffer in a fixed order. getPushUrl asks the server
 * for upload targets; on success onPushEvent reports a video event, whose FilePushResponseListener
 * starts onPushLogFileReport, and that upload deletes the local file in each of its callbacks.
 * Nothing in this class empties the buffers, so each dump repeats all earlier entries unless a
 * caller clears them through the getters.
 */
package app;

import android.text.TextUtils;
import android.util.Log;

import com.velravik.libanalytics.Log4a;
import com.velravik.libanalytics.http.Event;
import com.velravik.libanalytics.http.OnNetResponseListener;
import com.velravik.libanalytics.http.bean.PushEventBean;
import com.velravik.libanalytics.http.bean.VideoEventBean;
import com.velravik.libanalytics.http.enums.ActionType;
import com.velravik.libanalytics.http.enums.EventType;
import com.velravik.libanalytics.http.enums.PeckerAction;
import com.velravik.libanalytics.http.enums.PeckerCategory;
import com.velravik.libanalytics.http.enums.PeckerType;
import com.velravik.sdk.device.SdkManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志上报一共打印动态保存
 */

public class DeviceLogReportCache {
    //私有ArrayList对象
    private ArrayList<String> dnsParseLogCache = new ArrayList<>();
    //私有ArrayList对象
    private ArrayList<String> appStartLogCache = new ArrayList<>();

    //设备初始化日志缓存
    private ArrayList<String> deviceInitLogCache = new ArrayList<>(100);
    //设备用户操作覆盖区缓存
    private BlockingQueue<String> deviceCoverCache = new LinkedBlockingQueue<>(3000);

    /**
     * Folder name under the external files directory that saveFile places every log file into.
     */
    public static final String MainDir = "com.velravik.unify";
    private static final String TAG = "DeviceLogReportCache";
    //设备初始化日志最大条数
    private static final int INIT_LOG_MAX_SIZE = 100;
    //设备覆盖区最大条数
    private static final int COVER_LOG_MAX_SIZE = 3000;


    /**
     * volatile so that a thread reading a non-null value in getInstance also sees the fully
     * constructed object, which double-checked locking depends on.
     */
    private volatile static DeviceLogReportCache instance;

    /**
     * Private so getInstance is the only way to obtain the shared buffers.
     */
    private DeviceLogReportCache() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance and splitting the
     * buffers between them.
     */
    public static DeviceLogReportCache getInstance() {
        if (instance == null) {
            synchronized (DeviceLogReportCache.class) {
                if (instance == null) {
                    instance = new DeviceLogReportCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so callers read and can change shared state
     * without holding this object's lock.
     */
    public ArrayList<String> getDnsParseLogCache() {
        return dnsParseLogCache;
    }

    /**
     * Stores entries as label, ':', time, ':', message. This list has no size cap.
     */
    public synchronized void setDnsParseLogCachePut(String dnsParseLogCache) {
        this.dnsParseLogCache.add("Dns日志          " + ":" + getCurrentTime() + ":" + dnsParseLogCache);
    }

    public ArrayList<String> getAppStartLogCache() {
        return appStartLogCache;
    }

    public synchronized void setAppStartLogCachePut(String appStartLogCache) {
        this.appStartLogCache.add("app启动流程日志  " + ":" + getCurrentTime() + ":" + appStartLogCache);
    }

    public ArrayList<String> getDeviceInitLogCache() {
        return deviceInitLogCache;
    }

    /**
     * Keeps at most INIT_LOG_MAX_SIZE entries and silently drops the rest, e.g. the 101st call
     * adds nothing. Unlike the other put methods, no time is added.
     */
    public synchronized void setDeviceInitLogCachePut(String deviceInitLogCache) {
        if (this.deviceInitLogCache.size() < INIT_LOG_MAX_SIZE) {
            this.deviceInitLogCache.add("设备初始化日志   " + ":" + deviceInitLogCache);
        }
    }

    /**
     * Shares the 100-entry init buffer with the method above, but overflow goes to the rolling
     * cover queue instead of being dropped. The first 100 messages therefore stay fixed and later
     * ones rotate.
     */
    public synchronized void setDeviceLogCachePut(String deviceInitLogCache) {
        Log.d(TAG, "setDeviceLogCachePut: ");
        if (this.deviceInitLogCache.size() < INIT_LOG_MAX_SIZE) {
            Log.d(TAG, "setDeviceLogCachePut: 设备初始化日志");
            this.deviceInitLogCache.add("设备初始化日志   " + ":" + deviceInitLogCache);
        } else {
            setDeviceCoverCachePut(deviceInitLogCache);
        }
    }

    public BlockingQueue<String> getDeviceCoverCache() {
        return deviceCoverCache;
    }

    /**
     * The queue holds at most 3000 entries. When it is full, take cannot block because the queue
     * is non-empty, and the following put finds the slot just freed, as long as other writers also
     * go through this synchronized method.
     */
    public synchronized void setDeviceCoverCachePut(String deviceCoverCache) {
        if (this.deviceCoverCache.remainingCapacity() > 0) {
            try {
                this.deviceCoverCache.put("设备日志         :" + deviceCoverCache);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                //队列已满，先移除最早的一条
                this.deviceCoverCache.take();
                this.deviceCoverCache.put("设备日志         :" + deviceCoverCache);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the name to externalFilesDir/MainDir/name and creates missing parent folders and
     * the file. It then appends a time header followed by the DNS, app-start, init and cover
     * entries in that order. Returns the full path, or null if writing throws.
     */
    public synchronized String saveFile(String filePath) {
        //获取Android外存目录下的日志文件路径
        filePath = SdkManager.get().getContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + MainDir + File.separator + filePath;
        // If creation fails, the exception is only printed and the method still tries to open the
        // writer below.
        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            try {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fileWriter = null;
        try {
            //后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            fileWriter = new FileWriter(filePath, true);
            //向文件写入日志头信息
            fileWriter.write(getCurrentTime() + "上报日志打印");
            fileWriter.append("\n");
            //打印DNS解析日志queue队列
            for (String dnsLog : this.dnsParseLogCache) {
                if (dnsLog != null) {
                    fileWriter.append(dnsLog);
                    fileWriter.append("\n");
                }
            }
            for (String logTest : this.appStartLogCache) {
                if (logTest != null) {
                    fileWriter.append(logTest);
                    fileWriter.append("\n");
                }
            }

            // This counter only feeds the debug log and does not affect what is written.
            int i = 0;
            for (String deviceInitLogStr : this.deviceInitLogCache) {
                i++;
                Log.d(TAG, "saveFile: i" + i);
                if (deviceInitLogStr != null) {
                    fileWriter.append(deviceInitLogStr);
                }
            }
            for (String deviceLogStr : this.deviceCoverCache) {
                if (deviceLogStr != null) {
                    fileWriter.append(deviceLogStr);
                }
            }
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Flush and close run whether the writes succeeded or threw. The value already
            // returned from the try or catch is kept.
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * A new formatter is built per call because SimpleDateFormat holds mutable state and must not
     * be shared across threads. The output is year, month, day, hour, minute and second joined by
     * hyphens.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }


    /**
     * 获取日志文件路径
     */
    public String getLogFilePath(String filePath) {

        //判断保存日志的全部数据是否为空
        if (getAppStartLogCache() != null || getDeviceCoverCache() != null || getDeviceInitLogCache() != null
                || getDnsParseLogCache() != null) {
            // All four cache fields are assigned at declaration and never reassigned, so the check
            // above passes on each call and the dump always runs.
            Log.e("startVideo", "getAppStartLogCache !=null");
            // The name is the action type's value, a hyphen, the current milliseconds and ".log",
            // e.g. value-123456.log. A write failure returns null, which replaces the caller's
            // path.
            filePath = saveFile(ActionType.EVENT_TYPE_LIVE_VIDEO_P95.getTypeValue() + "-" + System.currentTimeMillis() + ".log");
            Log.e("startVideo", "filePath" + filePath);
        }
        return filePath;
    }

    /**
     * 上报文件到服务器
     * 日志文件推送
     */
    public void onPushLogFileReport(final String finalFilePath, String pushUrl, String key) {

        // Sends the file path, upload URL and key to Event.pushCrashEvent. All three callbacks
        // delete the local file, so a failed upload cannot be retried from the same file.
        Log.e("startVideo", " filePath :  " + finalFilePath + " pushUrl :  " + pushUrl);

        PushEventBean eventBean = new PushEventBean();
        eventBean.setCmd("PeckerGetPushUrl");
        eventBean.setRequest_id(12345);
        eventBean.setPecker_type(EventType.EVENT_TYPE_NINTY_FIFTH.getTypeName());

        //上报push接口
        eventBean.setSecretKey(key);
        eventBean.setFilePath(finalFilePath);
        eventBean.setPushUrl(pushUrl);
        Event.pushCrashEvent(eventBean, new OnNetResponseListener() {
            @Override
            public void onPushSuccess(String... urls) {
                Log.e("startVideo", " pushCrashEvent onPushSuccess  ");
                Log4a.d(TAG, "onPushSuccess");
                // Only the copy at finalFilePath is removed. The in-memory buffers keep their
                // entries.
                File logFile = new File(finalFilePath);
                if (logFile.exists()) {
                    boolean flag = logFile.delete();
                    Log.e("startVideo", "flag  " + flag);

                } else {
                    Log.e("startVideo", "file is null  ");
                }
            }

            @Override
            public void onPushEorr(int errCode) {
                Log4a.d(TAG, "onPushEorr");
                Log.e("startVideo", "pushCrashEvent onPushEorr  ");
                // Deleted on an error response too, matching the success path.
                File logFile = new File(finalFilePath);
                if (logFile.exists()) {
                    boolean flag = logFile.delete();
                    Log.e("startVideo", "flag  " + flag);

                } else {
                    Log.e("startVideo", "file is null  ");
                }
            }

            @Override
            public void onPushFailed() {
                Log4a.d(TAG, "onPushFailed");
                Log.e("startVideo", "pushCrashEvent onPushFailed  ");
                // Deleted again on transport failure, so no outcome leaves the file on disk.
                File logFile = new File(finalFilePath);
                if (logFile.exists()) {
                    boolean flag = logFile.delete();
                    Log.e("startVideo", "flag  " + flag);
                } else {
                    Log.e("startVideo", "file is null  ");
                }
            }


        });
    }

    /**
     * 获取推送URL 回调上报视频事件
     *
     * @param actionTime
     * @param endTime
     * @param deviceId
     * @param loginErrCode
     * @param filePath
     */
    public void getPushUrl(final long actionTime, final long endTime, final String deviceId, final String userId,
                           final int loginErrCode, final String filePath, final String videoPeckerDetail) {
        // Requests upload targets for the time window from actionTime to endTime. Only the success
        // callback continues the chain. Error and failure do nothing, so no event is sent and the
        // file at filePath stays on disk.
        PushEventBean eventBean = new PushEventBean();
        eventBean.setCmd("PeckerGetPushUrl");
        eventBean.setRequest_id(12345);
        eventBean.setPecker_type(EventType.EVENT_TYPE_NINTY_FIFTH.getTypeName());
        eventBean.setPecker_end(endTime);
        eventBean.setPecker_start(actionTime);
        Event.getPushUrlEvent(eventBean, new OnNetResponseListener() {
            @Override
            public void onPushSuccess(String... urls) {
                Log.e("startVideo", "getPushUrl onPushSuccess  ");
                // urls[0] becomes onPushEvent's pushUrl and urls[1] becomes its key. The literal
                // "startVideo" fills the argDeviceID parameter, which ends up as the bean's cmd.
                onPushEvent(actionTime, deviceId, userId, endTime, PeckerType.EVENT_TYPE_BIG, PeckerCategory.EVENT_TYPE_VIDEO, PeckerAction.EVENT_TYPE_WATCH, ActionType.EVENT_TYPE_LIVE_VIDEO_P95,
                        2, "startVideo", urls[0], loginErrCode, "开启视频命令" + videoPeckerDetail + "的95%事件", filePath, urls[1]);

            }

            @Override
            public void onPushEorr(int errCode) {

            }

            @Override
            public void onPushFailed() {

            }
        });

    }


    /**
     * 上报视频事件
     */
    public void onPushEvent(long action_time, String device_id, String user_id, long end_time,
                            PeckerType peckerTypeBig, PeckerCategory events, PeckerAction peckTypeAction, ActionType actionType, int actionResult,
                            String argDeviceID, String pushUrl, int errorCode, String videoPeckerDetail, String finalFilePath, String key) {

        // Keeps only the part before the first '?', e.g. "upload/log?token=x" gives "upload/log".
        // A null or empty pushUrl leaves url null.
        String url = null;
        if (pushUrl != null && !TextUtils.isEmpty(pushUrl)) {
            url = pushUrl.split("\\?")[0];
        }
        final VideoEventBean videoEventBean = new VideoEventBean();
        videoEventBean.setPecker_type(peckerTypeBig.getTypeValue());
        videoEventBean.setPecker_category(events.getTypeValue());
        videoEventBean.setPecker_action(peckTypeAction.getTypeValue());
        videoEventBean.setAction_type(actionType.getTypeValue());
        videoEventBean.setUser_id(user_id);
        videoEventBean.setDevice_id(device_id);
        videoEventBean.setConnect_type(0);
        // The difference is cast to int in the same unit as the inputs, e.g. 5000 - 2000 gives
        // 3000.
        videoEventBean.setCost_time((int) (end_time - action_time));
        videoEventBean.setAction_result(actionResult);
        videoEventBean.setCmd(argDeviceID);
        videoEventBean.setEvent_timestamp(action_time);//action_time CallEvent
        videoEventBean.setErr_code(errorCode);
        videoEventBean.setErr_type("app");
        // The stripped push URL takes priority as the detail. The descriptive text is used only
        // when no URL was given.
        if (url != null) {
            videoEventBean.setDetail(url);
        } else {
            videoEventBean.setDetail(videoPeckerDetail);
        }
        //上报到服务器
        Event.videoEvent(videoEventBean, new FilePushResponseListener(finalFilePath, pushUrl, key));

    }


    /**
     * Non-static so it can call the enclosing instance's onPushLogFileReport. It carries the file,
     * URL and key from onPushEvent until the video event's response arrives.
     */
    class FilePushResponseListener implements OnNetResponseListener {
        private String filePath;
        private String pushUrl;
        private String key;

        public FilePushResponseListener(String filePath, String pushUrl, String key) {
            this.filePath = filePath;
            this.pushUrl = pushUrl;
            this.key = key;
        }

        @Override
        public void onPushSuccess(String... urls) {
            Log.e("startVideo", "onPushLogFileReport  ");
            // Any null among the three skips the upload, and the log file then stays on disk.
            if (filePath != null && pushUrl != null && key != null) {
                onPushLogFileReport(filePath, pushUrl, key);
            }
        }

        @Override
        public void onPushEorr(int errCode) {
            // On error or failure the file is neither uploaded nor deleted.
            Log.e("startVideo", "onPushEorr  " + errCode);


        }

        @Override
        public void onPushFailed() {
            Log.e("startVideo", "onPushFailed  ");
        }
    }


}
