package com.velravik.player.entity;

/**
 * One channel of a multi-channel device, as an item of a player's source.
 */
public class Channel {
    private final int channel;

    public Channel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }
}
