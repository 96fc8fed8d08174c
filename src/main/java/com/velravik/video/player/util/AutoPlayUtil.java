/*
 * Answers auto-play settings and starts live video for a device. isNoAutoorWifiPlay reads the
 * stored AutoType code, which defaults to 2; the other two checks return false. sendStartVideoCMD
 * first asks DevicePlayHelper to open a live session. Only if that returns false does it send an
 * SDK startVideo command, using quality from getParameter and a request built by
 * setupStartVideoRequest.
 */
package com.velravik.video.player.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.VelravikApplication;

import com.velravik.player.content.DataType;
import com.velravik.player.content.VideoController;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.model.AutoType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自动播放工具类
 */

public class AutoPlayUtil {
    public static boolean isAutoStartPlay() {
        return false;
    }

    public static boolean isWifiAutoPlay() {
        return false;
    }

    /**
     * Returns true only for OFF and WIFI_AUTO. Other types, and codes getAutoType cannot map
     * (null), return false.
     */
    public static boolean isNoAutoorWifiPlay() {
        int typeInt = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt("AutoType", 2);
        AutoType type = AutoType.getAutoType(typeInt);
        if (type != null) {
            switch (type) {
                case OFF:
                case WIFI_AUTO:
                    return true;
            }
        }

        return false;
    }

    public static void sendStartVideoCMD(Device device) {
        Context context = ContextUtil.get().getContext();
        //1.直接创建会话
        boolean success = DevicePlayHelper.getInstance().playDevice(context, Category.LIVE_VIDEO, device.getDeviceId(), new int[]{0},
                DeviceHelper.isFishDevice(device), DeviceHelper.isDvrOrNvr(device),null);
        if (!success) {
            Log.e("playingTime","====================running time = "+System.currentTimeMillis());
            // The command runs on a new thread and results arrive on the main thread. The
            // subscriber ignores success and logs errors.
            Velravik.get().getDeviceSdk().command().startVideo(device.getCmdDeviceInfo(device.getDeviceType()),
                    setupStartVideoRequest(device, DataType.Device, getParameter(device))).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("AutoPlayUtil", "startVideo command failed", e);
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }
    }

    /**
     * IPC, IPC_HUB and FISH_EYE_IPC devices use the quality saved under their device id in
     * "VIDEO_CONFIG", defaulting to 45. All other types get a fixed 25. This method never returns
     * null.
     */
    private static VideoController.Parameter getParameter(Device device) {
        VideoController.Parameter params = new VideoController.Parameter();
        DeviceType deviceType = device.getDeviceType();
        if (deviceType == DeviceType.IPC ||
                deviceType == DeviceType.IPC_HUB ||
                deviceType == DeviceType.FISH_EYE_IPC) {
            SharedPreferences sp = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
            int videoQuality = sp.getInt(device.getDeviceId(), 45);
            params.setQuality(videoQuality);
        } else {
            params.setQuality(25);
        }
        return params;
    }

    /**
     * IPC devices always use channel 1 and take their quality from params. When params is null,
     * they use 45 for Eapil devices and 60 otherwise.
     */
    private static StartVideoRequest setupStartVideoRequest(Device mDevice, DataType dataType, VideoController.Parameter params) {
        StartVideoRequest startVideoRequest = new StartVideoRequest();
        if (mDevice.getDeviceType() == DeviceType.IPC) {
            startVideoRequest.setCh_no(1);
            if (params == null) {
                if (DeviceHelper.isEapilDevice(mDevice)) {
                    startVideoRequest.setVideo_quality(45);
                } else {
                    startVideoRequest.setVideo_quality(60);
                }
            } else {
                startVideoRequest.setVideo_quality(params.getQuality());
            }
        } else if (dataType == DataType.Channel || dataType == DataType.MultiChannel) {
            startVideoRequest.setVideo_quality(ContextUtil.get().
                    getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).
                    getInt(mDevice.getDeviceId(), 25));
        } else {
            if (DeviceHelper.isEapilDevice(mDevice)) {
                startVideoRequest.setVideo_quality(ContextUtil.get().
                        getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).
                        getInt(mDevice.getDeviceId(), 45));
            } else {
                startVideoRequest.setVideo_quality(ContextUtil.get().
                        getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).
                        getInt(mDevice.getDeviceId(), 60));
            }
            startVideoRequest.setCh_no(1);
        }
        // Every request is tagged as an Android phone client with vstrm 0.
        ClientType clientType = ClientType.PHONE_ANDROID;
        startVideoRequest.setClient_type(clientType);
        startVideoRequest.setVstrm(0);
        return startVideoRequest;
    }
}
