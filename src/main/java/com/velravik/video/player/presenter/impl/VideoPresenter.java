/*
 * Mediates between a player screen and a ControlManager. The constructor checks the view against
 * four view interfaces and keeps each one it implements. It then builds a VideoControlManager and
 * registers itself as that manager's media-state, VIP-play, click, configuration and fish-mode
 * listener. User commands go straight down to the manager. Most state callbacks are posted to the
 * main looper and sent to whichever view references are non-null. Static helpers format second or
 * millisecond counts into clock strings for the record and timer displays.
 */
package com.velravik.video.player.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.velravik.player.SPlayer;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnFishModeChangedListener;
import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnConfigurationCallback;
import com.velravik.video.player.listener.OnMediaStateListener;
import com.velravik.video.player.listener.OnPlayerClickListener;
import com.velravik.video.player.listener.OnWatcherCountListener;
import com.velravik.video.player.model.ControlManager;
import com.velravik.video.player.model.impl.VideoControlManager;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.view.IFisherConfigView;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.ILiveVipPlayView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.List;

public class VideoPresenter implements IVideoPresenter, OnMediaStateListener, OnPlayerClickListener, OnConfigurationCallback, OnFishModeChangedListener,
        OnVelravikVipPlayClickListener {

    /**
     * Set only when the view passed to the constructor implements ILivePlayView, otherwise null;
     * receives video, audio, talk, record, capture, traffic and watcher updates.
     */
    ILivePlayView videoPlayView;
    /**
     * Null unless the view implements IPlayerGestureView; target of single and double click
     * callbacks.
     */
    IPlayerGestureView playerGestureView;
    /**
     * Null unless the view implements IFisherConfigView; receives install orientation, display
     * mode and fish mode changes.
     */
    IFisherConfigView fisherConfigView;
    /**
     * Null unless the view implements ILiveVipPlayView; only startVideoNotVip uses it.
     */
    ILiveVipPlayView iLivVipePlayView;
    /**
     * Created once in the constructor and never replaced, so every command and listener
     * registration goes to the same VideoControlManager.
     */
    ControlManager controlManager;

    /**
     * Passes false for isP2PCommand; the parameter type guarantees videoPlayView is set, while the
     * other three view fields depend on what the object also implements.
     */
    public VideoPresenter(ILivePlayView videoPlayView, VideoDataType type, SPlayer sPlayer) {
        this(videoPlayView, type, sPlayer, false);
    }

    /**
     * The instanceof checks are independent, so one view object can fill several fields at once.
     * The listeners are registered only after the manager is built, which means callbacks always
     * find this presenter ready.
     */
    public VideoPresenter(IBaseView baseView, VideoDataType type, SPlayer sPlayer, boolean isP2PCommand) {
        if (baseView instanceof ILivePlayView) {
            videoPlayView = (ILivePlayView) baseView;
        }
        if (baseView instanceof IPlayerGestureView) {
            playerGestureView = (IPlayerGestureView) baseView;
        }
        if (baseView instanceof IFisherConfigView) {
            fisherConfigView = (IFisherConfigView) baseView;
        }

        if (baseView instanceof ILiveVipPlayView) {
            iLivVipePlayView = (ILiveVipPlayView) baseView;
        }

        controlManager = new VideoControlManager(type, sPlayer, isP2PCommand);
        controlManager.setOnMediaStateListener(this);
        controlManager.setOnVelravikVipPlayClickListener(this);
        controlManager.setOnPlayerClickListener(this);
        controlManager.setOnConfigurationCallback(this);
        controlManager.setOnFishModeChangedListener(this);
    }


    @Override
    public void updateSource(VideoDataType type) {
        controlManager.updateSource(type);
    }

    @Override
    public void release() {
        controlManager.release();
    }

    @Override
    public void release(boolean isStop) {
        controlManager.release(isStop);
    }

    @Override
    public void prepare() {
        controlManager.prepare();
    }

    @Override
    public void startVideo() {
        controlManager.startVideo();
    }

    /**
     * 一键停止音频/开启音频，耗时操作放在子线程进行
     */
    @Override
    public void clickAudio() {
        // A new thread is started on every call, so two quick clicks can run
        // controlManager.clickAudio concurrently; this class does not serialize them.
        new Thread() {
            @Override
            public void run() {
                super.run();
                controlManager.clickAudio();
            }
        }.start();
    }

    @Override
    public void startAudio() {
        controlManager.startAudio();
    }

    @Override
    public void stopAudio() {
        controlManager.stopAudio();
    }

    @Override
    public void startTalk() {
        controlManager.startTalk();
    }

    @Override
    public void stopTalk() {
        controlManager.stopTalk();
    }

    @Override
    public void setIsSilence(boolean isSilence) {
        controlManager.setIsSilence(isSilence);
    }

    @Override
    public void clickTalk() {
        controlManager.clickTalk();
    }

    @Override
    public void clickRecord() {
        controlManager.clickRecord();
    }

    @Override
    public void stopVideo() {
        controlManager.stopVideo();
    }

    @Override
    public void stopVideo(boolean isAllStop) {
        controlManager.stopVideo(isAllStop);
    }

    @Override
    public void stopVideo(boolean canPlay, boolean isAllStop) {
        controlManager.stopVideo(canPlay, isAllStop);
    }

    @Override
    public void stopVideoData() {
        controlManager.stopVideoData();
    }

    @Override
    public void capture() {
        controlManager.capture();
    }

    @Override
    public void stopRecord() {
        controlManager.stopRecord();
    }

    @Override
    public void selectSubScreen(String subId) {
        controlManager.selectSubScreen(subId);
    }

    @Override
    public void startVideo(boolean isMain) {
        controlManager.startVideo(isMain);
    }

    @Override
    public void closeConn() {
        controlManager.closeConn();
    }

    @Override
    public void bindData() {
        controlManager.bindData();
    }

    @Override
    public void unBindData() {
        // Name differs from the manager's: unBindData forwards to unbindData.
        controlManager.unbindData();
    }

    @Override
    public void pause() {
        controlManager.pause();
    }

    @Override
    public void resume() {
        controlManager.resume();
    }

    @Override
    public int getCurrentPosition() {
        return controlManager.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return controlManager.getDuration();
    }

    @Override
    public void seekTo(int mesc) {
        controlManager.seekTo(mesc);
    }

    @Override
    public void setChannel(int chn) {
        controlManager.setChannel(chn);
    }

    @Override
    public void changeChannels(int[] channels) {
        // Forwards the whole channel array unchanged to the manager's changeChannel.
        controlManager.changeChannel(channels);
    }

    @Override
    public void setData(String id) {
        // The id given as "data" is stored in the manager through setId.
        controlManager.setId(id);
    }

    @Override
    public void updateData(String id) {
        controlManager.updateData(id);
    }

    @Override
    public void setCloudPlayData(CloudRecordDevice cloudDevice) {
        controlManager.setCloudRecordData(cloudDevice);
    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        controlManager.setSDRecordData(sdRecordDevice);
    }

    @Override
    public void setLocalRecordData(String path) {
        controlManager.setLocalRecordData(path);
    }

    @Override
    public void setMultiChanData(MultiChannelDevice multiChannelDevice) {
        controlManager.setMultiChanDevice(multiChannelDevice);
    }

    @Override
    public void multiply() {
        // Without an argument the manager toggles the screen state itself; the overload below
        // passes an explicit state instead.
        controlManager.switchScreenState();
    }

    @Override
    public void multiply(boolean isMultiply) {
        controlManager.switchScreenState(isMultiply);
    }

    @Override
    public void setRecordCallback(RecordCallback recordCallback) {
        controlManager.setRecordCallback(recordCallback);
    }

    @Override
    public void onVideoStateChange(final String id, final MediaState mediaState) {
        // A fresh main-looper Handler is made per callback, so the view update runs on the UI
        // thread whatever thread the manager reports from. Posts keep their arrival order. The
        // null check happens when the Runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView != null) {
                    videoPlayView.showVideoState(id, mediaState);
                }
            }
        });
    }

    @Override
    public void onAudioStateChange(final MediaState mediaState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView != null) {
                    videoPlayView.showAudioState(mediaState);
                }
            }
        });

    }

    @Override
    public void onTalkStateChange(final MediaState mediaState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView != null) {
                    videoPlayView.showTalkState(mediaState);
                }
            }
        });
    }

    @Override
    public void onRecordStateChange(final MediaState mediaState, final int recordSecond, final String path) {
        // recordSecond is converted with switchTime before reaching the view, so for example 3725
        // arrives as "01:02:05".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView != null) {
                    videoPlayView.showRecordState(mediaState, switchTime(recordSecond), path);
                }
            }
        });
    }

    @Override
    public void onCaptureStateChange(final MediaState mediaState, final String savePath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView != null) {
                    videoPlayView.showCaptureState(mediaState, savePath);
                }
            }
        });

    }

    @Override
    public void onSingleClick(final String objectId) {
        // Single clicks are posted to the main thread, unlike onDoubleClick below.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerGestureView != null) {
                    playerGestureView.onSingleClick(objectId);
                }
            }
        });
    }


    @Override
    public void onDoubleClick() {
        // Runs on the caller's thread with no Handler post, unlike the single-click path.
        if (playerGestureView != null) {
            playerGestureView.onDoubleClick();
        }
    }

    /**
     * 根据秒数转化成时间
     *
     * @param second 秒数
     * @return 00:01:02 或  10:09:08
     */
    public static String switchTime(final int second) {

        // The initial empty value of time is always overwritten before return.
        String hour, minute, sec, time = "";

        // Whole minutes and whole hours are derived first. Example: second = 3725 gives min_temp =
        // 62, hour_temp = 1 and min = 2.
        int min_temp = second / 60;
        int hour_temp = min_temp / 60;
        int min = min_temp % 60;

        // Only values under 10 get a leading zero. Hours are not wrapped, so 360000 seconds gives
        // "100:00:00".
        hour = hour_temp < 10 ? "0" + hour_temp : hour_temp + "";
        minute = min < 10 ? "0" + min : min + "";
        // For 3725 the remainder is 5, which gives "05" and the result "01:02:05".
        sec = second % 60 < 10 ? "0" + second % 60 : second % 60 + "";

        time = hour + ":" + minute + ":" + sec;

        return time;
    }

    /**
     * 直播录像的时间戳格式化
     * 毫秒数
     */
    public static String switchRecordTime(int timeStamp) {
        // The input is in milliseconds and is truncated to whole seconds. Example: 3725000 gives
        // sec = 3725, min = 62 and hour = 1.
        int sec = timeStamp / 1000;
        int min = sec / 60;
        int hour = min / 60;

        sec %= 60;
        min %= 60;
        // Hours wrap at 24. Example: 90000000 ms is 25 hours, which becomes hour = 1 and
        // "01:00:00".
        hour %= 24;

        String hourStr = hour >= 10 ? hour + "" : "0" + hour;
        // The hour part and its colon are dropped when hour is 0. So 65000 ms formats as "01:05",
        // not "00:01:05".
        hourStr = hour > 0 ? hourStr + ":" : "";

        String minStr = min >= 10 ? min + "" : "0" + min;

        String secStr = sec >= 10 ? sec + "" : "0" + sec;
        return hourStr + minStr + ":" + secStr;
    }


    /**
     * 格式化时间为:00:00:00（小时：分：秒）
     *
     * @param time 时长
     * @return 格式化后的时长
     */
    public static String formatTimerTime(int time) {
        // The input is in seconds. Example: 3725 gives hour = 1, min = 2 and sec = 5, so the
        // output is "01:02:05". Hours are not wrapped.
        int hour = time / 3600;
        int min = (time % 3600) / 60;
        int sec = (time % 3600) % 60;
        StringBuilder timerBuilder = new StringBuilder();

        if (hour < 10)
            timerBuilder.append("0");
        timerBuilder.append(hour);
        timerBuilder.append(":");
        if (min < 10)
            timerBuilder.append(0);
        timerBuilder.append(min);
        timerBuilder.append(":");
        if (sec < 10)
            timerBuilder.append(0);
        timerBuilder.append(sec);

        return timerBuilder.toString();
    }

    @Override
    public void getInstallOrientation() {
        // Returns void, so the orientation value is not handed back from this method.
        controlManager.getInstallOrientation();
    }

    @Override
    public void setInstallOrientation(FishEyeRender.DisplayScene value) {
        controlManager.setInstallOrientation(value);
    }

    @Override
    public void setFishMode(EapilRenderHelper.EapilMode value) {
        controlManager.setFishMode(value);
    }

    @Override
    public void getFishMode() {
        controlManager.getFishMode();
    }

    @Override
    public void changeRotateVR(float changeAngelY, float changeAngelX, float zoom) {
        controlManager.changeRotateVR(changeAngelY, changeAngelX, zoom);
    }

    @Override
    public void setCameraOrientation(EapilInstance.CameraOrientation value) {
        controlManager.setCameraOrientation(value);
    }

    /**
     * Configuration callback that pushes the reported display scene to the fisheye config view. It
     * runs on the calling thread.
     */
    @Override
    public void installOrientation(FishEyeRender.DisplayScene value) {
        if (fisherConfigView != null) {
            fisherConfigView.showFisherLocation(value);
        }
    }

    @Override
    public void displayMode(EapilRenderHelper.EapilMode value) {

        if (fisherConfigView != null) {
            fisherConfigView.showFishMode(value);
        }
    }

    @Override
    public String getCurrConfigText() {
        return controlManager.getCurrConfigText();
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType sourceType, FishEyeRender.FishConfigure configure) {
        controlManager.setFishConfigure(sourceType, configure);
    }

    @Override
    public void setFishConfigure(FishEyeRender.DataSourceType srcType, String mFishConfigure) {
        controlManager.setFishConfigure(srcType, mFishConfigure);
    }


    @Override
    public void setFishEyeOrientations(List<String> orientations) {
        controlManager.setFishEyeOrientations(orientations);
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {
        controlManager.setCameraType(cameraType);
    }

    @Override
    public void setFisheyeCutRadius(String path, int farBorderRadius) {
        controlManager.setFisheyeCutRadius(path, farBorderRadius);
    }

    @Override
    public void startMonitorTraffic(String serialNumber) {
        // The listener ignores busId. Each statistics update calls showTrafficView and then
        // updateTrafficData, on whatever thread the helper delivers it.
        controlManager.startMonitorTraffic(serialNumber, new TrafficMonitorHelper.OnTrafficMonitorListener() {
            @Override
            public void onTrafficStatistics(String busId, String trafficSpeed) {
                if (videoPlayView != null) {
                    videoPlayView.showTrafficView();
                    videoPlayView.updateTrafficData(trafficSpeed);
                }
            }
        });
    }

    @Override
    public void stopMonitorTraffic(String serialNumber) {
        // The manager stops monitoring first, and then the traffic view is hidden. The view is
        // hidden even if the listener's last update has not yet arrived.
        controlManager.stopMonitorTraffic(serialNumber);
        if (videoPlayView != null) {
            videoPlayView.hideTrafficView();
        }
    }

    @Override
    public void startMonitorWatcher(String serialNumber) {
        // Counts above 1 show the watcher view with the names. A count of 0 or 1, such as only the
        // current viewer, hides it.
        controlManager.startMonitorWatcher(serialNumber, new OnWatcherCountListener() {
            @Override
            public void onWatcherCountChange(int count, String[] names) {
                if (videoPlayView != null) {
                    if (count > 1) {
                        videoPlayView.showWatcherCountView(count, names);
                    } else {
                        videoPlayView.hideWatcherCountView();
                    }
                }
            }
        });
    }

    @Override
    public void cancelMonitorWatcher() {
        // Forwarded unchanged; this presenter does not hide the watcher view itself on cancel.
        controlManager.cancelMonitorWatcher();
    }


    @Override
    public void changeFishMode(FishMode fishMode) {
        controlManager.changeFishMode(fishMode);
    }

    @Override
    public void setFourSplitAngleConfig(String angles) {
        controlManager.setFourSplitAngleConfig(angles);
    }

    @Override
    public String getFourSplitAngleConfig() {
        return controlManager.getFourSplitAngleConfig();
    }

    @Override
    public void setPspImage(String path) {
        controlManager.setPspImage(path);
    }

    @Override
    public void onFishModeChanged(FishMode fishMode) {
        // Called by the manager as its fish-mode listener and forwarded directly on the caller's
        // thread.
        if (fisherConfigView != null) {
            fisherConfigView.onFishModeChange(fishMode);
        }
    }

    @Override
    public void startVideoNotVip(int index) {
        // The index argument is ignored; the main-looper post only tells the VIP view that
        // playback was refused as non-VIP.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (iLivVipePlayView != null) {
                    iLivVipePlayView.startVideoNotVip();
                }
            }
        });
    }

    @Override
    public void closeTip(int index) {

    }

    @Override
    public void toOpenActivity(int index) {


    }


}
