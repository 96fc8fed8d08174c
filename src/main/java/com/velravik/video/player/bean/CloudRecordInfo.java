package com.velravik.video.player.bean;

import com.velravik.sdk.platform.constant.cloud.RecordType;

/**
 * One recording on a cloud or SD-card timeline: its device channel, start and length in
 * milliseconds, and whether it was recorded by plan or for an alert.
 */
public class CloudRecordInfo {

    private String deviceId;
    private int channel;
    private long startTime;
    private long timeLen;
    private RecordType recordType;

    public CloudRecordInfo() {
    }

    public CloudRecordInfo(String deviceId, int channel, long startTime, long timeLen, RecordType recordType) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.startTime = startTime;
        this.timeLen = timeLen;
        this.recordType = recordType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }
}
