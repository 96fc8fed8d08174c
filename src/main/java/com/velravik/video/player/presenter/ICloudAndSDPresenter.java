package com.velravik.video.player.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;

import java.util.List;

/**
 * Cloud and SD-card recordings of a device: states, record lists and the play info of a record.
 */
public interface ICloudAndSDPresenter {

    void setData(String deviceId);

    void getSDState();

    void getSDRecordList(int year, int month, int day);

    void getSDRecordList(int year, int month, int day, int channelNo);

    void getSDRecordList(long timeStamp, int channelNo);

    void getSDPlayerInfo(long startTimestamp);

    void getSDPlayerInfo(long recordId, int channelNo);

    void getCloudState();

    void getCloudStateList(List<Device> listGettingCloudState);

    void getCloudRecordList(long startTimestamp);

    void getCloudRecordList(int year, int month, int day, int channelNo);

    void getCloudRecordList(long startTimestamp, long endTimestamp, int channelNo);

    void getCloudPlayerInfo(long startTimestamp);

    void getCloudPlayerInfo(long recordId, int channelNo, boolean isDate);

    void getCloudPlayerInfo(String deviceId, long recordId, int channelNo, int type);

    void getCloudPlayerInfoByPushMsg(PushMsg pushMsg);

    /** Converts the date to a time and hands it to the view. */
    void handleSelectDate(int year, int month, int day);

    void getWarnRecordList(String deviceId, long stimestamp);
}
