/*
 * Relays SD-card and cloud recording requests from a view to a CloudSDControlManager and routes
 * the manager's results back to that view. The constructor stores the view as ICloudAndSdView,
 * ICloudView, both or neither, depending on what it implements, and registers this presenter as
 * the manager's callback listener. Request methods turn year/month/day values into a timestamp
 * through DateTimeUtils.formatDate and otherwise pass arguments straight through. Results return
 * through the callback methods. The SD state, cloud record list and SD start callbacks are posted
 * to the main looper; the others call the view on whatever thread the manager uses.
 */
package com.velravik.video.player.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.player.bean.CloudRecordInfo;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnCallbackListener;
import com.velravik.video.player.model.ControlManager;
import com.velravik.video.player.model.impl.CloudSDControlManager;
import com.velravik.video.player.presenter.ICloudAndSDPresenter;
import com.velravik.video.player.view.ICloudAndSdView;
import com.velravik.video.player.view.ICloudView;
import com.velravik.video.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as both the presenter the view calls and the listener the manager calls back, so requests
 * and results pass through this one object.
 */
public class CloudAndSdPresenter implements ICloudAndSDPresenter, OnCallbackListener {

    ControlManager controlManager;
    ICloudAndSdView iCloudAndSdView;
    ICloudView iCloudView;

    /**
     * The two view fields are filled independently, so a view implementing neither interface
     * leaves both null and only the null-checked callbacks stay quiet.
     */
    public CloudAndSdPresenter(IBaseView iBaseView, VideoDataType cloudAndSdType) {

        if (iBaseView instanceof ICloudAndSdView) {
            iCloudAndSdView = (ICloudAndSdView) iBaseView;
        }
        if (iBaseView instanceof ICloudView){
            iCloudView = (ICloudView) iBaseView;
        }

        controlManager = new CloudSDControlManager(cloudAndSdType);
        // Without this registration the manager would have nowhere to deliver results, and none of
        // the callback methods below would run.
        controlManager.setOnCallbackListener(this);
    }

    @Override
    public void setData(String deviceId) {
        controlManager.setId(deviceId);
    }

    @Override
    public void getSDState() {
        controlManager.getSdState();
    }

    @Override
    public void getSDRecordList(int year, int month, int day) {
        // The date parts are collapsed into one long by DateTimeUtils.formatDate before reaching
        // the manager, which only receives that single value.
        controlManager.getSDRecordList(DateTimeUtils.formatDate(year, month, day));
    }

    @Override
    public void getSDRecordList(int year, int month, int day, int channelNo) {
        controlManager.getSDRecordList(DateTimeUtils.formatDate(year, month, day), channelNo);
    }

    @Override
    public void getSDPlayerInfo(long startTimestamp) {
        controlManager.getSDRecordPlayInfo(startTimestamp);
    }

    @Override
    public void getCloudState() {
        controlManager.getCloudState();
    }

    @Override
    public void getCloudStateList(List<Device> listGettingCloudState) {
        controlManager.getCloudStateByList(listGettingCloudState);
    }

    @Override
    public void getCloudRecordList(long startTimestamp) {
        controlManager.getCloudRecordList(startTimestamp);
    }

    @Override
    public void getCloudPlayerInfo(long startTimestamp) {
        controlManager.getCloudRecordPlayInfo(startTimestamp);
    }

    @Override
    public void handleSelectDate(int year, int month, int day) {
        // Sends no request to the manager; it converts the chosen date to a timestamp and only
        // asks the view to move its selection there.
        long time = DateTimeUtils.formatDate(year, month, day);
        if (iCloudAndSdView != null) {
            iCloudAndSdView.selectDateTime(time);
        }
    }


    //SD
    @Override
    public void getSDRecordList(long timeStamp, int channelNo) {
        controlManager.getSDRecordList(timeStamp, channelNo);
    }

    @Override
    public void getSDPlayerInfo(long recordId, int channelNo) {
        controlManager.getSDRecordPlayInfo(recordId, channelNo);
    }

    @Override
    public void getCloudRecordList(int year, int month, int day, int channelNo) {
        long time = DateTimeUtils.formatDate(year, month, day);
        controlManager.getCloudRecordList(time, channelNo);
    }


    @Override
    public void getCloudRecordList(long startTimestamp, long endTimestamp, int channelNo) {
        controlManager.getCloudRecordList(startTimestamp, endTimestamp, channelNo);
    }

    @Override
    public void getCloudPlayerInfo(long recordId, int channelNo, boolean isDate) {
        // The first argument to the manager is always false here; only recordId, channelNo and
        // isDate come from the caller.
        controlManager.getCloudRecordPlayInfo(false, recordId, channelNo, isDate);
    }

    @Override
    public void getCloudPlayerInfo(String deviceId, long recordId, int channelNo, int type) {
        controlManager.getCloudPlayerInfo(deviceId, recordId, channelNo, type);
    }

    @Override
    public void getCloudPlayerInfoByPushMsg(PushMsg pushMsg) {
        controlManager.getCloudRecordPlayInfoByPushMsg(pushMsg);
    }


    @Override
    public void getWarnRecordList(String deviceId, long stimestamp) {
        controlManager.getWarnRecordList(deviceId, stimestamp);
    }

    /******************************* callback start***************************/
    @Override
    public void onSDStateCallback(final GetBaseInfoResponse response) {
        // Posting to the main looper lets the view be updated on the UI thread even when the
        // manager reports from a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (iCloudAndSdView != null) {
                    iCloudAndSdView.showSDState(response);
                }
            }
        });
    }

    /**
     * Unlike the SD state callback, this is not posted to the main looper, so the view is called
     * on the thread the manager uses.
     */
    @Override
    public void onCloudStateCallback(DeviceCloudInfo deviceCloudInfo) {
        if (iCloudAndSdView != null) {
            iCloudAndSdView.showCloudInfo(deviceCloudInfo);
        }

    }

    @Override
    public void onCloudStateCallback(CloudState cloudState) {
        if (iCloudAndSdView != null) {
            iCloudAndSdView.showSharedCloudState(cloudState);
        }
    }

    @Override
    public void onCloudStateListCallback(List<DeviceCloudInfo> deviceCloudInfoList) {
        // The list is handed to iCloudView without a check, so this callback needs a view that
        // implements ICloudView.
        iCloudView.showCloudInfoList(deviceCloudInfoList);
    }

    @Override
    public void onCloudRecordListCallback(final ArrayList<CloudRecordInfo> recordInfoList) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null list skips sorting and is still passed to the view as null.
                if (recordInfoList != null) {
                    // Sorts in place by ascending start time; for example start times 300, 100,
                    // 200 become 100, 200, 300, and Collections.sort keeps records with equal
                    // start times in their existing order.
                    Collections.sort(recordInfoList, new Comparator<CloudRecordInfo>() {
                        @Override
                        public int compare(CloudRecordInfo lhs, CloudRecordInfo rhs) {
                            if (lhs.getStartTime() < rhs.getStartTime()) {
                                return -1;
                            } else if (lhs.getStartTime() > rhs.getStartTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }

                if (iCloudAndSdView != null) {
                    iCloudAndSdView.showTimelineValue(recordInfoList);
                }
            }
        });


    }

    @Override
    public void onCloudRecordStartCallback(boolean isStartZero, int position, CloudRecordDevice cloudRecordDevice) {
        if (iCloudAndSdView != null) {
            iCloudAndSdView.handleCloudStartVideo(cloudRecordDevice, position);
        }
    }

    @Override
    public void onSDRecordStartCallback(final SdRecordDevice sdRecordDevice) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (iCloudAndSdView != null) {
                    iCloudAndSdView.handleSDStartVideo(sdRecordDevice);
                }
            }
        });
    }

    @Override
    public void onMsgSecurityTokens(int channelNo, long messageTimeStamp) {
        if (iCloudAndSdView != null) {
            iCloudAndSdView.msgSecurityTokens(channelNo, messageTimeStamp);
        }
    }

    /******************************* callback end***************************/
}
