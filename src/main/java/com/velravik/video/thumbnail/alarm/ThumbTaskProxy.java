/*
 * Decides which thumbnail task version and parameters describe an alarm, alongside its task id and
 * priority. The PushMsg constructor selects Ver3 when the message has an attachment with a
 * non-empty att path, and Ver1 otherwise. Only the matching parameter object is filled and the
 * others stay null. The two-argument constructor leaves the version and all parameters null.
 */
package com.velravik.video.thumbnail.alarm;

import android.text.TextUtils;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;

public class ThumbTaskProxy {
    private ThumbTaskVer ver;
    private Ver1Param ver1Param;
    private Ver2Param ver2Param;
    private Ver3Param ver3Param;
    private Ver4Param ver4Param;
    private String taskId;
    private long taskPriority;

    public ThumbTaskProxy(String taskId, long taskPriority) {
        this.taskId = taskId;
        this.taskPriority = taskPriority;
    }

    /**
     * Both the attachment flag and a non-empty att path are needed for Ver3; the message's create
     * time becomes alarmTime for Ver3 and timestamp for Ver1.
     */
    public ThumbTaskProxy(String taskId, long taskPriority, PushMsg pushMsg) {
        this(taskId, taskPriority);
        LogUtil.d("ThumbTaskProxy", "att_path=" + pushMsg.getAttPath() + ";save_path=" + pushMsg.getRecordPath());
        if (pushMsg.isHasAttachment() && !TextUtils.isEmpty(pushMsg.getAttPath())) {
            ver = ThumbTaskVer.Ver3;
            ver3Param = new Ver3Param();
            ver3Param.attPath = pushMsg.getAttPath();
            ver3Param.alarmTime = pushMsg.getCreateTime();
            ver3Param.deviceId = pushMsg.getDeviceId();
        } else {
            ver = ThumbTaskVer.Ver1;
            ver1Param = new Ver1Param();
            ver1Param.deviceId = pushMsg.getDeviceId();
            ver1Param.chanNo = pushMsg.getChannel();
            ver1Param.timestamp = pushMsg.getCreateTime();
        }
    }

    /**
     * Null when the two-argument constructor was used.
     */
    public ThumbTaskVer getVer() {
        return ver;
    }

    public Ver1Param getVer1Param() {
        return ver1Param;
    }

    public Ver2Param getVer2Param() {
        return ver2Param;
    }

    public Ver3Param getVer3Param() {
        return ver3Param;
    }

    public Ver4Param getVer4Param() {
        return ver4Param;
    }

    /**
     * No constructor here sets Ver2 or Ver4, so their parameters stay null unless set elsewhere.
     */
    public enum ThumbTaskVer {Ver1, Ver2, Ver3, Ver4}

    public static class Ver1Param {
        public String deviceId;
        public int chanNo;
        public long timestamp;
    }

    public static class Ver2Param {
        public String deviceId;
        public String recordPath;
        public long offset;
    }

    public static class Ver3Param {
        public String deviceId;
        public String attPath;
        public long alarmTime;
    }

    /**
     * GetAlarmThumbTaskVer4 splits recordPath into bucket, host and object, and passes offset to
     * playback.
     */
    public static class Ver4Param {
        public String deviceId;
        public String recordPath;
        public long offset;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTaskPriority() {
        return taskPriority;
    }
}
