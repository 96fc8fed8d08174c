/*
 * Holds media state for a device treated as a single channel: one state each for video, audio,
 * talk and record, whatever channel number is passed. The builder copies the device fields into
 * the inherited members, saving the current channel as chan_num, and starts all four states at
 * IDLE.
 */
package com.velravik.video.player.bean;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

public class SingleDevice extends VideoDevice {

    /**
     * One field per media kind replaces the per-channel maps used for multi-channel devices.
     */
    private MediaState mVideoState;
    private MediaState mAudioState;
    private MediaState mTalkState;
    private MediaState mRecordState;


    /**
     * Private, so instances come only from Builder.build.
     */
    private SingleDevice() {
        super();
    }

    @Override
    public MediaState getVideoState(int channel) {
        // The channel argument is ignored; setting channel 2 and reading channel 5 return the same
        // state.
        return mVideoState;
    }

    @Override
    public MediaState getAudioState(int channel) {
        return mAudioState;
    }

    @Override
    public MediaState getTalkState(int channel) {
        return mTalkState;
    }

    @Override
    public MediaState getRecordState(int channel) {
        return mRecordState;
    }

    @Override
    public void setVideoState(int channel, MediaState state) {
        // Overwrites the single video state regardless of the channel given.
        this.mVideoState = state;
    }

    @Override
    public void setAudioState(int channel, MediaState state) {
        this.mAudioState = state;
    }

    @Override
    public void setTalkState(int channel, MediaState state) {
        this.mTalkState = state;
    }

    @Override
    public void setRecordState(int channel, MediaState state) {
        this.mRecordState = state;
    }


    public static class Builder {
        String device_id;
        List<ProductType> deviceType;
        /**
         * Stored into the inherited chan_num by build, so for this type chan_num holds the current
         * channel, not a channel count.
         */
        int cur_chan;
        int total_chan;
        int aviliable_chan;
        OnlineType onlineType;

        /**
         * The builder has no setters for these states, so every built device starts with all four
         * at IDLE.
         */
        private MediaState mVideoState = MediaState.IDLE;
        private MediaState mAudioState = MediaState.IDLE;
        private MediaState mTalkState = MediaState.IDLE;
        private MediaState mRecordState = MediaState.IDLE;

        public Builder setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder setDeviceType(List<ProductType> deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setCur_chan(int cur_chan) {
            this.cur_chan = cur_chan;
            return this;
        }


        public Builder setTotal_chan(int total_chan) {
            this.total_chan = total_chan;
            return this;
        }

        public Builder setAviliable_chan(int aviliable_chan) {
            this.aviliable_chan = aviliable_chan;
            return this;
        }

        public Builder setOnlineType(OnlineType onlineType) {
            this.onlineType = onlineType;
            return this;
        }

        /**
         * Copies every builder field into a fresh instance; each call returns a new device, and
         * the builder can be reused.
         */
        public SingleDevice build() {
            SingleDevice singleDevice = new SingleDevice();
            singleDevice.deviceType = this.deviceType;
            singleDevice.device_id = this.device_id;
            singleDevice.avilable_chan = this.aviliable_chan;
            singleDevice.chan_num = this.cur_chan;
            singleDevice.total_chan = this.total_chan;
            singleDevice.onlineType = this.onlineType;

            singleDevice.mRecordState = this.mRecordState;
            singleDevice.mVideoState = this.mVideoState;
            singleDevice.mAudioState = this.mAudioState;
            singleDevice.mTalkState = this.mTalkState;
            return singleDevice;
        }
    }
}
