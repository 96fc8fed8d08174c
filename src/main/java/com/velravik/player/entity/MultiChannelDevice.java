package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * A recorder that mixes its channels into one stream, with the channel matrix of its layout
 * (rows of channel numbers).
 */
public class MultiChannelDevice {
    private final Device device;
    private final int[][] matrix;

    public MultiChannelDevice(Device device, int[][] matrix) {
        this.device = device;
        this.matrix = matrix;
    }

    public Device getDevice() {
        return device;
    }

    public int[][] getMatrix() {
        return matrix;
    }
}
