/*
 * Defines the shared base for player controllers, where every operation a player screen may
 * request is a public method with an empty or default body. A subclass overrides only what its
 * device kind supports, and calls to the rest do nothing. Subclasses share the protected state
 * declared here: the device, its id, the record descriptors and the listeners, which callers
 * attach through the setters before starting work. The only logic of its own is a one-second
 * recording timer that reports an elapsed count to the media-state listener between startTimer and
 * stopTimer.
 */
package com.velravik.video.player.model;

import com.velravik.player.SPlayer;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnFishModeChangedListener;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.controller.LowFrameRateMonitorHelper;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.velravik.video.player.bean.VideoDevice;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnCallbackListener;
import com.velravik.video.player.listener.OnConfigurationCallback;
import com.velravik.video.player.listener.OnDeviceCallback;
import com.velravik.video.player.listener.OnMediaStateListener;
import com.velravik.video.player.listener.OnPlayerClickListener;
import com.velravik.video.player.listener.OnWatcherCountListener;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Declares no abstract methods; the abstract modifier alone forces use through a subclass, which
 * supplies real behavior by overriding the no-op hooks below.
 */
public abstract class ControlManager {

    /**
     * Left null here and created by a subclass constructor, as the DVR/NVR manager does with the
     * same data type it stores in videoDataType.
     */
    protected IVideoPlayModel videoPlayModel;
    /**
     * 数据来源类型
     */
    protected VideoDataType videoDataType;
    /**
     * 播放器
     */
    protected SPlayer sPlayer;

    /**
     * Device id last passed to setId; the shown subclasses resolve it to device through the device
     * cache.
     */
    protected String id;

    /**
     * 当前设备
     */
    protected Device device;

    protected ChannelDevice channelDevice;

    /**
     * NVR形式需要此数据结构，用于保存一源多路的信息
     */
    protected MultiChannelDevice multiChannelDevice;

    /**
     * 回放时的形式数据结构
     */
    protected CloudRecordDevice cloudRecordDevice;

    /**
     * SD回放时使用
     */
    protected SdRecordDevice sdRecordDevice;
    /**
     * SD回放时使用
     */
    protected UniqueId uniqueId;
    /**
     * 所有连接回调的监听
     */
    protected OnCallbackListener onCallbackListener;
    /**
     * 本地回放时使用
     */
    protected LocalRecord localRecord;
    /**
     * 监听和视频播放等有关的监听
     */
    protected OnMediaStateListener onMediaStateListener;
    /**
     * 处理各种设备返回的回调
     */
    protected OnDeviceCallback onDeviceCallback;
    /**
     * 设备修改发送按钮后，接口调用后返回的回调
     */
    protected OnConfigurationCallback onConfigurationCallback;
    /**
     * 任务点击时的事件监听，和播放器View内部触摸事件有关
     */
    protected OnPlayerClickListener onPlayerClickListener;
    /**
     * 当鱼眼模式改变时的监听
     */
    protected OnFishModeChangedListener onFishModeChangedListener;
    /**
     * 当点击播放按钮后的监听
     */
    protected OnVelravikVipPlayClickListener onVelravikVipPlayClickListener;
    /**
     * 当前播放的设备VideoDevice信息，内部记录了设备ID、channel等信息
     */
    protected VideoDevice currentVideoDevice;
    /**
     * 当前是否是卡片播放器形式
     */
    protected boolean isCardPlayer;
    /**
     * 回放时候使用
     */
    protected String cloud_id;
    /**
     * 回放时候使用
     */
    protected String local_id;
    /**
     * 回放时候使用
     */
    protected String sd_id;
    /**
     * 播放视频列表
     */
    protected int[] channels;
    /**
     * 视频播放过程中数据的更新
     */
    public void updateData(String jsonString) {

    }

    /**
     * The lifecycle and playback hooks from here on are empty by default, so calling one on a
     * subclass that does not override it has no effect and raises no error.
     */
    public void updateSource(VideoDataType type) {

    }

    public void bindData() {

    }

    public void unbindData() {

    }

    public void prepare() {

    }


    /**
     * 开始播放
     */
    public void startVideo() {

    }
    public void startVideo(boolean isSilence){}
    /**
     * 暂停视频
     */
    public void pause() {

    }

    /**
     * 重新开始视频
     */
    public void resume() {

    }

    /**
     * 停止视频播放
     */
    public void stopVideo() {

    }

    public void stopVideo(boolean isStopRecord) {

    }
    public void stopVideo(boolean isUpdate,boolean isStopRecord){

    }

    /**
     * Only stores the id; the action and DVR/NVR managers override it to also load device from the
     * cache, so device stays null in a subclass that does neither.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void changeChannel(int[] channels) {

    }

    public void setChannel(int channel) {

    }

    public void release() {

    }
    public void release(boolean lastestTimeStart){

    }

    public void setFishMode(EapilRenderHelper.EapilMode mode) {

    }

    public void getFishMode(){}

    public void switchScreenState(){}
    public void switchScreenState(boolean isFull){}

    public void stopVideoData() {

    }

    public void getWarnRecordList(String id, long startTime){

    }

    public void getSDRecordList(long startTime){}
    public void getSDRecordList(long startTime,int channel){}

    public void getCloudState(){}

    public void getSdState(){}

    public void getCloudStateByList(List<Device> deviceList){}

    public void getCloudRecordList(long startTime){}
    public void getCloudRecordList(long startTime,int channel){}
    public void getCloudRecordList(long startTime,long endTime,int channel){}


    public void getLayout() {

    }

    public void getInstallOrientation() {

    }

    public void getSDRecordPlayInfo(long startTime){}
    public void getSDRecordPlayInfo(long startTime,int channel){}

    public void getCloudPlayerInfo(String id,long startTime,int channel,int cloudType) {

    }

    public void getCloudRecordPlayInfo(long startTime){}
    public void getCloudRecordPlayInfo(boolean isFirst,long startTime,int channel,boolean isUpdate){}

    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg){}

    public void seekTo(int playtime){}

    /**
     * Return 0 unless a subclass overrides them, so callers see a zero position and length for
     * controllers without seekable playback.
     */
    public int getCurrentPosition(){return 0;}

    public int getDuration(){return 0;}

    public void setMultiChanDevice(MultiChannelDevice multiChannelDevice) {
    }

    public void setIsSilence(boolean isSilence) {

    }

    /**
     * Starts the recording-duration ticker: the task fires at once and then every 1000 ms on the
     * Timer's own background thread, so the listener is called off the caller's thread. The null
     * checks make repeated calls while running harmless: no second timer is scheduled and the
     * count keeps going.
     */
    protected void startTimer() {
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The count goes up before reporting, so the immediate first run reports 1,
                    // and after three runs the listener has seen 1, 2, 3. onMediaStateListener
                    // must be set first, or this throws on the timer thread, which ends the Timer.
                    recordCount++;
                    onMediaStateListener.onRecordStateChange(MediaState.RUNNING, recordCount, "");
                }
            };
        }
        // Timer and task are created together here and cleared together in stopTimer, so a
        // non-null timer means the task is already scheduled.
        if (recordTimer == null) {
            recordTimer = new Timer();
            recordTimer.schedule(recordTimerTask, 0, 1000);
        }
    }

    /**
     * Resets the count to 0 and discards both objects, so the next startTimer begins a fresh count
     * from 1.
     */
    protected void stopTimer() {
        recordCount = 0;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            // A cancelled TimerTask cannot be scheduled again, so the field is cleared and
            // startTimer builds a new one.
            recordTimerTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Timer state shared by startTimer and stopTimer; recordCount is incremented on the timer
     * thread and reset by stopTimer on the caller's thread.
     */
    TimerTask recordTimerTask;
    Timer recordTimer;
    int recordCount;

    public void startTalk(){}
    public void stopTalk(){}
    public void startAudio(){}
    public void stopAudio(){}
    public void clickAudio(){
    }
    public void clickTalk(){}
    public void clickRecord(){}
    public void stopRecord(){}
    public void startMonitorWatcher(String deviceId, OnWatcherCountListener onWatcherCountListener){}
    public void cancelMonitorWatcher(){}

    /**
     * No-op here; the action manager overrides it to send a garage door command for the device
     * found by setId.
     */
    public void controlGarageDoor(int type){}

    public void startMonitorTraffic(String deviceId, TrafficMonitorHelper.OnTrafficMonitorListener onTrafficMonitorListener){}

    public void stopMonitorTraffic(String deviceId){}

    public void startMonitorLowFrameRate(String deviceId, LowFrameRateMonitorHelper.OnLowFrameRateListener onLowFrameRateListener){}

    public void capture(){

    }
    /**
     * 选择哪一个通道做为前分屏
     *
     * @param deviceChannel
     */
    public void selectSubScreen(String deviceChannel) {
    }

    /**
     * 改变旋转角度
     *
     * @param rx
     * @param ry
     * @param rz
     */
    public void changeRotateVR(float rx, float ry, float rz) {
    }

    /**
     * 设置全景的鱼眼模式
     *
     * @param dataSourceType
     * @param fishConfigure
     */
    public void setFishConfigure(FishEyeRender.DataSourceType dataSourceType, FishEyeRender.FishConfigure fishConfigure) {
    }

    /**
     * 鱼眼专用
     *
     * @param dataSourceType
     * @param fishConfigure
     */
    public void setFishConfigure(FishEyeRender.DataSourceType dataSourceType, String fishConfigure) {}

    public void changeFishMode(FishMode fishMode){}
    /**
     * 设置播放的数据类型
     *
     * @param dataSourceType
     */
    public void setCameraType(FishEyeRender.CameraType dataSourceType) {

    }

    /**
     * 设置内部的视频数据源
     *
     * @param pano
     */
    public void setPspImage(String pano) {

    }

    /**
     * 设置安装方式，提供给鱼眼模式使用
     *
     * @param e
     */
    public void setInstallOrientation(FishEyeRender.DisplayScene e) {
    }

    /**
     * 设置朝向，顺序前后左右
     *
     * @param fishEyeOrientations
     */
    public void setFishEyeOrientations(List<String> fishEyeOrientations) {
    }

    /**
     * 设置相机的安装形式
     *
     * @param orientation
     */
    public void setCameraOrientation(EapilInstance.CameraOrientation orientation) {
    }

    /**
     * 设置鱼眼形式的剪切半径
     *
     * @param deviceChannel 通道
     * @param r             剪切半径
     */
    public void setFisheyeCutRadius(String deviceChannel, int r) {
    }

    /**
     * Return null when not overridden, so callers must handle a missing config text or split-angle
     * config.
     */
    public String getCurrConfigText(){return null;}

    public String getFourSplitAngleConfig(){return null;}

    public void setFourSplitAngleConfig(String degree){}







    public void setRecordCallback(RecordCallback recordCallback){

    }

    public void setLocalRecordData(String path){}

    public void setSDRecordData(SdRecordDevice sdRecordDevice){}

    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice){}



    public void setOnDeviceCallback(OnDeviceCallback onDeviceCallback) {
        this.onDeviceCallback = onDeviceCallback;
    }

    /**
     * Listener setters only store the reference and accept null; subclasses read these fields when
     * results arrive, so set them before starting work that reports back.
     */
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener onPlayerClickListener) {
        this.onPlayerClickListener = onPlayerClickListener;
    }

    /**
     * startTimer reports through this listener without a null check, so it must be set before
     * recording begins.
     */
    public void setOnMediaStateListener(OnMediaStateListener onMediaStateListener) {
        this.onMediaStateListener = onMediaStateListener;
    }

    public void setOnVelravikVipPlayClickListener(OnVelravikVipPlayClickListener onVelravikVipPlayClickListener) {
        this.onVelravikVipPlayClickListener = onVelravikVipPlayClickListener;
    }

    public void setOnFishModeChangedListener(OnFishModeChangedListener listener) {
        this.onFishModeChangedListener = listener;
    }

    public void setOnConfigurationCallback(OnConfigurationCallback onConfigurationCallback) {
        this.onConfigurationCallback = onConfigurationCallback;
    }

    public void closeConn(){}

    /**
     * 当切换画面布局时，修改当前的画面布局
     *
     * @param currentVideoDevice
     */
    public void setCurrentVideoDevice(VideoDevice currentVideoDevice) {
        // Stores the device the player currently shows after a layout switch; nothing here
        // restarts playback.
        this.currentVideoDevice = currentVideoDevice;
    }
}
