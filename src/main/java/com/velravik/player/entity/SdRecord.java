/*
 * Marks a place in a device's SD-card records as a mutable bean, where the id stays null and the
 * start time stays zero until they are set.
 */
package com.velravik.player.entity;

/**
 * A place in a device's SD-card records to play from.
 */
public class SdRecord {
    private String id;
    /**
     * Defaults to channel 1 when setChannelNum is never called.
     */
    private int channelNum = 1;
    /**
     * In seconds.
     */
    private long startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
