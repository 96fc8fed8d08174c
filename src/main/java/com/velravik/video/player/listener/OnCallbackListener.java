package com.velravik.video.player.listener;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.player.bean.CloudRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of SD card, cloud service and record queries. ControlManager holds one
 * instance, set through setOnCallbackListener, and it stays null until then.
 */
public interface OnCallbackListener {
    /**
     * 获取SD卡基本信息回调
     * @param sDBaseInfoResponse 信息实体
     */
    void onSDStateCallback(GetBaseInfoResponse sDBaseInfoResponse);
    /**
     * 获取云服务信息回调
     * @param cloudState 信息实体
     */
    void onCloudStateCallback(CloudState cloudState);
    /**
     * 获取云服务信息回调（多通道云）
     * @param cloudStateInfo 信息实体
     */
    void onCloudStateCallback(DeviceCloudInfo cloudStateInfo);
    /**
     * 获取所有设备云服务状态返回
     * @param infoList 所有设备云服务实体List
     * */
    void onCloudStateListCallback(List<DeviceCloudInfo> infoList);
    /**
     * 开启SD卡录像的回调
     * @param sdRecordDevice 返回设备信息实体
     */
    void onSDRecordStartCallback(SdRecordDevice sdRecordDevice);
    /**
     * 开启云录像的回调
     * @param isSuccess 是否成功返回
     * @param channel 通道，区分多通道
     * @param cloudRecordDevice 返回设备信息实体
     */
    void onCloudRecordStartCallback(boolean isSuccess, int channel, CloudRecordDevice cloudRecordDevice);

    /**
     * The parameter is the concrete ArrayList type, so callers must pass an ArrayList and cannot
     * pass another List implementation.
     */
    void onCloudRecordListCallback(ArrayList<CloudRecordInfo> sortedRecordDateInList);
    /**
     * 返回云录像、SD录像获取线程ID
     *
     * @param type      类型
     * @param threadId  线程id
     */
    void onMsgSecurityTokens(int type, long threadId);
}
