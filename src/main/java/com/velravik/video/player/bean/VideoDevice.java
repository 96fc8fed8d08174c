package com.velravik.video.player.bean;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

/**
 * A device as a player sees it: its id, types, channel numbers, online state, and the state of
 * its video, audio, talk and recording per channel (kept by the subclasses).
 */
public abstract class VideoDevice {

    protected String device_id;
    protected List<ProductType> deviceType;
    /** The channel being played. */
    protected int chan_num;
    protected int total_chan;
    protected int avilable_chan;
    protected OnlineType onlineType;

    protected VideoDevice() {
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getChan_num() {
        return chan_num;
    }

    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public abstract MediaState getVideoState(int channel);

    public abstract MediaState getAudioState(int channel);

    public abstract MediaState getTalkState(int channel);

    public abstract MediaState getRecordState(int channel);

    public abstract void setVideoState(int channel, MediaState state);

    public abstract void setAudioState(int channel, MediaState state);

    public abstract void setTalkState(int channel, MediaState state);

    public abstract void setRecordState(int channel, MediaState state);
}
