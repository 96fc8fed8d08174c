package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * What the player needs to play one cloud record. A record is reached either by its full path or,
 * for records stored as bucket objects, by host, bucket and object path. offset is where playback
 * starts inside the record; times are epoch milliseconds and lengths milliseconds. type 1 marks a
 * path signed by a security token, type 0 a path taken straight from a message.
 */
public class CloudRecordPlayInfo implements Serializable {
    private String id;
    private String path;
    private String host;
    private String bucket;
    private long offset;
    private long startTime;
    private long timeLen;
    private long size;
    private int type;
    private int channel;
    private SignInfo signInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }
}
