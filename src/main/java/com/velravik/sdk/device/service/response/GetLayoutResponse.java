package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * How a recorder lays out its channels: matrix_x rows of matrix_y, chans row by row.
 */
public class GetLayoutResponse extends BaseCmdResponse {
    private int[] chans;
    private int matrix_x;
    private int matrix_y;

    public int[] getChans() {
        return chans;
    }

    public int getMatrix_x() {
        return matrix_x;
    }

    public int getMatrix_y() {
        return matrix_y;
    }
}
