package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * The screen layout of an NVR or DVR: matrix[row][column] holds the channel shown in that cell.
 */
public class NVRExtendData extends DeviceExtendData {
    private int[][] matrix;

    public int[][] getMatrix() {
        return matrix;
    }

    public void setMatrix(int[][] matrix) {
        this.matrix = matrix;
    }
}
