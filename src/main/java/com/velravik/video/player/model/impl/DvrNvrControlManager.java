/*
 * Supplies the channel layout of a DVR/NVR device as a grid of channel numbers. It reads the grid
 * from the device's cached extend data when present, and otherwise asks the device over the SDK
 * and caches the answer. setId must run before getLayout, and results reach onDeviceCallback as a
 * MultiChannelDevice.
 */
package com.velravik.video.player.model.impl;

import android.util.Log;

import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.model.ControlManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DvrNvrControlManager extends ControlManager {

    public DvrNvrControlManager(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
        // The play model gets the same data type, so it builds multi-channel entries only for
        // ONLINE_NVR.
        videoPlayModel = new VideoPlayerModel(videoDataType);
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        device = DeviceCache.getInstance().getDevice(id);
    }

    @Override
    public void getLayout() {
        // The extend data must be an NVRExtendData or null, otherwise the cast throws; a stored
        // matrix skips the request entirely.
        NVRExtendData extendData = (NVRExtendData) device.getExtendData();
        if (extendData != null && extendData.getMatrix() != null) {
            if (onDeviceCallback!=null){
                MultiChannelDevice multiChannelDevice = new MultiChannelDevice(device, extendData.getMatrix());
                onDeviceCallback.onGetLayoutCallback(multiChannelDevice);
            }

            return;
        }
        GetLayoutRequest request = new GetLayoutRequest();
        // Asks for the layout of channel number 0; the request runs on a new thread and the result
        // is handled on the main thread.
        request.setCh_no(0);
        Velravik.get().getDeviceSdk().command().getLayout(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLayoutResponse>() {
                    @Override
                    public void call(GetLayoutResponse getLayoutResponse) {
                        int[] chans = getLayoutResponse.getChans();
                        int matrix_x = getLayoutResponse.getMatrix_x();
                        int matrix_y = getLayoutResponse.getMatrix_y();
                        // Rejects a null channel list, negative sizes, or a grid larger than the
                        // list. The long multiply cannot overflow, and a zero height counts as 1,
                        // so a 3 x 0 grid still needs at least 3 entries.
                        if (chans == null || matrix_x < 0 || matrix_y < 0
                                || (long) matrix_x * Math.max(matrix_y, 1) > chans.length) {
                            Log.d("", "");
                            return;
                        }
                        // Fills rows in order from the flat list: with matrix_x 2 and matrix_y 3,
                        // matrix[1][2] = chans[1*3+2] = chans[5].
                        int[][] matrix = new int[matrix_x][matrix_y];
                        for (int i = 0; i < matrix_x; i++) {
                            for (int j = 0; j < matrix_y; j++) {
                                matrix[i][j] = chans[i * matrix_y + j];
                            }
                        }
                        NVRExtendData nvrExtendData = new NVRExtendData();
                        nvrExtendData.setMatrix(matrix);
                        // Replaces the device's extend data so the next getLayout takes the cached
                        // path.
                        device.setExtendData(nvrExtendData);

                        if (onDeviceCallback!=null){
                            MultiChannelDevice multiChannelDevice = new MultiChannelDevice(device, matrix);
                            onDeviceCallback.onGetLayoutCallback(multiChannelDevice);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged and no callback fires.
                        Log.d("", "");
                    }
                });
    }


}
