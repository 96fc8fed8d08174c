package com.velravik.player.entity;

import android.graphics.Rect;

/**
 * One cell of a multi-channel layout: the channel shown and where, in window pixels. A channel of
 * 100 or more marks an empty cell.
 */
public class MultiChannel {
    private final int channel;
    private final Rect rect;

    public MultiChannel(int channel, Rect rect) {
        this.channel = channel;
        this.rect = rect;
    }

    public int getChannel() {
        return channel;
    }

    public Rect getRect() {
        return rect;
    }
}
