/*
 * Holds media state per channel for a device with several channels, keeping one map from channel
 * number to state for each of video, audio, talk and record. The builder copies the device fields
 * into the inherited members and seeds every map with IDLE for channels 1 through chan_num, so
 * those channels start with a defined state.
 */
package com.velravik.video.player.bean;

import androidx.collection.ArrayMap;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;
import java.util.Map;

public class MultiDevice extends VideoDevice {

    /**
     * Each map is keyed by channel number; the four maps are written separately, so one channel
     * can be playing video while idle in talk.
     */
    private Map<Integer, MediaState> mVideoStateMap = new ArrayMap<>();
    private Map<Integer, MediaState> mAudioStateMap = new ArrayMap<>();
    private Map<Integer, MediaState> mTalkStateMap = new ArrayMap<>();
    private Map<Integer, MediaState> mRecordStateMap = new ArrayMap<>();

    /**
     * Package-private, so code outside this package has to use the Builder.
     */
    MultiDevice() {
        super();
    }


    @Override
    public MediaState getVideoState(int channel) {
        // Returns null for a channel that was never seeded or set, for example channel 5 on a
        // four-channel device.
        return mVideoStateMap.get(channel);
    }

    @Override
    public MediaState getAudioState(int channel) {
        return mAudioStateMap.get(channel);
    }

    @Override
    public MediaState getTalkState(int channel) {
        return mTalkStateMap.get(channel);
    }

    @Override
    public MediaState getRecordState(int channel) {
        return mRecordStateMap.get(channel);
    }

    @Override
    public void setVideoState(int channel, MediaState state) {
        // Adds or replaces the entry for any channel number, including ones outside the seeded
        // range.
        this.mVideoStateMap.put(channel, state);
    }

    @Override
    public void setAudioState(int channel, MediaState state) {
        this.mAudioStateMap.put(channel, state);
    }

    @Override
    public void setTalkState(int channel, MediaState state) {
        this.mTalkStateMap.put(channel, state);
    }

    @Override
    public void setRecordState(int channel, MediaState state) {
        this.mRecordStateMap.put(channel, state);
    }

    public static class Builder {
        String device_id;
        List<ProductType> deviceType;
        int total_chan;
        int chan_num;
        int aviliable_chan;
        OnlineType onlineType;

        public Builder setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder setDeviceType(List<ProductType> deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setChanNum(int chanNum) {
            this.chan_num = chanNum;
            return this;
        }


        /**
         * Only chan_num sets how many channels are seeded; total_chan is copied but does not
         * affect the maps.
         */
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

        public MultiDevice build() {
            MultiDevice multiDevice = new MultiDevice();
            multiDevice.deviceType = this.deviceType;
            multiDevice.device_id = this.device_id;
            multiDevice.avilable_chan = this.aviliable_chan;
            multiDevice.chan_num = this.chan_num;
            multiDevice.total_chan = this.total_chan;
            multiDevice.onlineType = this.onlineType;

            // Channels are numbered from 1, so chan_num 4 seeds keys 1, 2, 3 and 4 in every map,
            // while chan_num 0 leaves all maps empty.
            for (Integer i = 1; i <= chan_num; i++) {
                multiDevice.mRecordStateMap.put(i, MediaState.IDLE);
                multiDevice.mVideoStateMap.put(i, MediaState.IDLE);
                multiDevice.mAudioStateMap.put(i, MediaState.IDLE);
                multiDevice.mTalkStateMap.put(i, MediaState.IDLE);
            }
            return multiDevice;
        }
    }
}
