package com.velravik.video.player.category.nvr_dvr;

/**
 * One channel of the channel pickers: its number (from 1) and whether it is shown.
 */
public class ChannelItem {
    public int channel;
    public boolean isSelect;
}
