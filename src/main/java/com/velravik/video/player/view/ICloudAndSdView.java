/*
 * Declares the callbacks a cloud-storage and SD-card playback screen implements on top of
 * IBaseView, so a presenter can push cloud service info, recorded dates for a timeline, a chosen
 * time, start requests for cloud or SD recordings, SD card state, token expiry notices and shared
 * cloud state to it.
 */
package com.velravik.video.player.view;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.player.bean.CloudRecordInfo;

import java.util.ArrayList;

public interface ICloudAndSdView extends IBaseView{

	void showCloudInfo(DeviceCloudInfo cloudInfo);
	void showTimelineValue(ArrayList<CloudRecordInfo> localDateList);
	void selectDateTime(long time);
	void handleCloudStartVideo(CloudRecordDevice cd, int id);
	void showSDState(GetBaseInfoResponse response);
	void handleSDStartVideo(SdRecordDevice sd);
	void msgSecurityTokens(int expired, long time);
	void showSharedCloudState(CloudState state);
}
