/*
 * Covers what a player page asks of one presenter for every VideoDataType. updateSource sets the
 * kind of source, and the setData-style setters hand over what to play: a device id, a cloud or SD
 * record, a local file path or a multi-channel device. Several actions come as overloads that add
 * flags to the plain call.
 */
package com.velravik.video.player.presenter;

import com.velravik.player.content.RecordCallback;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.List;

/**
 * What a player page asks of its player: the source, playback, audio, talk, recording, snapshots,
 * channels, fisheye settings and the traffic/watcher monitors.
 */
public interface IVideoPresenter {

    void updateSource(VideoDataType type);

    void release();

    void release(boolean isStop);

    void prepare();

    void startVideo();

    void startVideo(boolean isMain);

    void clickAudio();

    void startAudio();

    void stopAudio();

    void startTalk();

    void stopTalk();

    void setIsSilence(boolean isSilence);

    void clickTalk();

    void clickRecord();

    void stopVideo();

    void stopVideo(boolean isAllStop);

    void stopVideo(boolean canPlay, boolean isAllStop);

    void stopVideoData();

    void capture();

    void stopRecord();

    void selectSubScreen(String subId);

    void closeConn();

    void bindData();

    void unBindData();

    void pause();

    void resume();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int mesc);

    void setChannel(int chn);

    void changeChannels(int[] channels);

    void setData(String id);

    void updateData(String id);

    void setCloudPlayData(CloudRecordDevice cloudDevice);

    void setSDRecordData(SdRecordDevice sdRecordDevice);

    void setLocalRecordData(String path);

    void setMultiChanData(MultiChannelDevice multiChannelDevice);

    /** Switches between one screen and the split screens. */
    void multiply();

    /**
     * Unlike the no-argument form, which switches between modes, this one sets the mode named by
     * the flag.
     */
    void multiply(boolean isMultiply);

    void setRecordCallback(RecordCallback recordCallback);

    /**
     * Returns nothing; its answer's type matches OnConfigurationCallback.installOrientation.
     */
    void getInstallOrientation();

    void setInstallOrientation(FishEyeRender.DisplayScene value);

    void setFishMode(EapilRenderHelper.EapilMode value);

    /**
     * Returns nothing; its answer's type matches OnConfigurationCallback.displayMode.
     */
    void getFishMode();

    void changeRotateVR(float changeAngelY, float changeAngelX, float zoom);

    void setCameraOrientation(EapilInstance.CameraOrientation value);

    String getCurrConfigText();

    void setFishConfigure(FishEyeRender.DataSourceType sourceType, FishEyeRender.FishConfigure configure);

    /**
     * Same as the overload above, but takes the fisheye configuration as a string.
     */
    void setFishConfigure(FishEyeRender.DataSourceType srcType, String mFishConfigure);

    void setFishEyeOrientations(List<String> orientations);

    void setCameraType(FishEyeRender.CameraType cameraType);

    void setFisheyeCutRadius(String path, int farBorderRadius);

    /**
     * Traffic and watcher monitoring are keyed by device serial number.
     */
    void startMonitorTraffic(String serialNumber);

    void stopMonitorTraffic(String serialNumber);

    void startMonitorWatcher(String serialNumber);

    void cancelMonitorWatcher();

    void changeFishMode(FishMode fishMode);

    /**
     * The four-split angles travel as one string, which getFourSplitAngleConfig returns.
     */
    void setFourSplitAngleConfig(String angles);

    String getFourSplitAngleConfig();

    void setPspImage(String path);
}
