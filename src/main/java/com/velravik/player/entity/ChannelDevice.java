package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-channel device (NVR, DVR) with the channels to play.
 */
public class ChannelDevice {
    private final Device device;
    private final List<Channel> channels;

    public ChannelDevice(Device device, int[] channels) {
        this.device = device;
        this.channels = makeChannelList(new ArrayList<Channel>(), channels);
    }

    public Device getDevice() {
        return device;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Adds a Channel for each number to list, in order, and returns list.
     */
    public static List<Channel> makeChannelList(List<Channel> list, int[] channels) {
        for (int channel : channels) {
            list.add(new Channel(channel));
        }
        return list;
    }
}
