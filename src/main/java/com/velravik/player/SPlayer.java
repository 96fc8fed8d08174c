/*
 * Plays device live streams, channel grids, cloud and SD-card recordings and local files across
 * one or more screen slots. bindScreen builds the WindowController and one player per slot, or a
 * MediaPlayer for LocalRecord. setSource wraps the source in a DataSource, sets its DataType and
 * hooks up a ContentController. Playback calls turn a UniqueId into a data index through the
 * ContentController, then into a player slot, and pass both to it. ContentController state
 * callbacks and window touch events come back through inner listeners, which update the slot UI,
 * run a non-VIP viewing timer and relay to the outer listeners. bindScreen must come before
 * setSource for channel sources, and both must come before playback.
 */
package com.velravik.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.DeviceLogReportCache;

import com.velravik.player.content.ContentController;
import com.velravik.player.content.DataSource;
import com.velravik.player.content.DataType;
import com.velravik.player.content.MediaController;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.content.VideoController;
import com.velravik.player.entity.Channel;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannel;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnFishHandle;
import com.velravik.player.listener.OnFishModeChangedListener;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.listener.OnScreenSelectListener;
import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.window.Attacher;
import com.velravik.player.window.ScreenBit;
import com.velravik.player.window.ScreenType;
import com.velravik.player.window.TouchEventHandler;
import com.velravik.player.window.WindowController;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.helper.FisheyeRenderHelper;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.sdk.player.FishMode;
import com.velravik.video.sdk.player.ShowMode;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.GlSurfaceCallback;
import com.velravik.vip.content.DeviceVelravikVipController;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频播放控制器
 */
public class SPlayer extends Attacher implements ContentController.OnPlayingNotifyCallback {
    private String TAG = "SPlayer";
    /**
     * The value is 1 * 60 * 1000 = 60000 ms. It serves both as the full length of a viewing timer
     * and as the limit that the time since the VIP reset stamp is compared against.
     */
    private long NOTVIPTIME = 1*60*1000L;//余下一分钟关闭
    /**
     * Starts as UPRIGHT. It is overwritten by each syncFlips response and, for Device data, by the
     * selected device's flip type before every PTZ swipe. TouchEventHandler.transformPTZ_AB uses
     * it to turn a swipe direction into a PTZ code.
     */
    private FlipType mCameraOrientation = FlipType.UPRIGHT;
    /**
     * Created once by setupContentController inside setSource and reused by later setSource calls.
     * While it is null, findIndexById returns -1.
     */
    private ContentController mContentController;
    /**
     * Replaced on each setSource. Besides the item list it holds the data type and the selected
     * and group indices that most methods here read.
     */
    private DataSource mDataSource;
    /**
     * Set in bindScreen. It decides how data indices map to player slots, group ranges and which
     * timeout and click paths run.
     */
    private ScreenType mScreenType;
    private WindowController mWindowController;
    /**
     * Created on demand by setPlayDevice, at most once, when the source items are
     * CloudRecordPlayInfo.
     */
    private CloudRecordPlayback mCloudPlayer;
    /**
     * Holds one player per screen container, in container order, and is filled by setupDanaPlayer.
     * It stays null for LocalRecord, which uses mMediaPlayer.
     */
    private List<VelravikPlayer> mVelravikPlayersContainer;
    /**
     * When set before bindScreen(LocalRecord), local playback draws into this view instead of the
     * first TextureView.
     */
    private VelravikGlSurfaceView mFGlSurfaceView;
    /**
     * Exists only for LocalRecord. getPlayer returns it when the data type is Local.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Keeps the last MultiChannelDevice given to setSource.
     */
    MultiChannelDevice multiChannelDevice;
    UniqueId nvrUniqueId;

    private OnScreenSelectListener mOnScreenSelectListener;
    private OnSingleClickListener mOnSingleClickListener;
    private OnMediaStateChangedListener mOnMediaStateChangedListener;
    private OnVelravikVipPlayClickListener mOnVelravikVipPlayClickListener;
    private OnFishModeChangedListener mOnFishModeChangedListener;

    /**
     * Shared cache that the startVideo paths append start entries to.
     */
    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

    public SPlayer(Context context) {
        super(context);
    }

    public SPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCameraOrientation(FlipType cameraOrientation) {
        mCameraOrientation = cameraOrientation;
    }

    public OnMediaStateChangedListener getOnMediaStateChangedListener() {
        return mOnMediaStateChangedListener;
    }

    public void setOnVelravikVipPlayClickListener(OnVelravikVipPlayClickListener onVelravikVipPlayClickListener) {
        mOnVelravikVipPlayClickListener = onVelravikVipPlayClickListener;
    }

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener onMediaStateChangedListener) {
        mOnMediaStateChangedListener = onMediaStateChangedListener;
    }

    public void setOnFishModeChangedListener(OnFishModeChangedListener onFishModeChangedListener) {
        mOnFishModeChangedListener = onFishModeChangedListener;
    }

    private OnConnectListener mOnConnectListener;

    public OnConnectListener getOnConnectListener() {
        return mOnConnectListener;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        mOnConnectListener = onConnectListener;
    }

    public OnScreenSelectListener getOnScreenSelectListener() {
        return mOnScreenSelectListener;
    }

    public void setOnScreenSelectListener(OnScreenSelectListener onScreenSelectListener) {
        mOnScreenSelectListener = onScreenSelectListener;
    }

    public OnSingleClickListener getOnSingleClickListener() {
        return mOnSingleClickListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        mOnSingleClickListener = onSingleClickListener;
    }

    private OnDoubleClickListener mOnDoubleClickListener;

    public OnDoubleClickListener getOnDoubleClickListener() {
        return mOnDoubleClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        mOnDoubleClickListener = onDoubleClickListener;
    }

    /**
     * Routes the ContentController's state callbacks into mInnerOnMediaStateChangedListener. It
     * needs mContentController, so it runs last in setSource.
     */
    private void setInnerMediaListener() {
        mContentController.setOnMediaStateChangedListener(mInnerOnMediaStateChangedListener);
    }

    /**
     * Points every window event at the inner handlers, so SPlayer changes selection, layout or
     * playback before any outer listener sees the event.
     */
    private void setInnerListeners() {
        mWindowController.setOnSingleClickListener(mInnerOnSingleClickListener);
        mWindowController.setOnDoubleClickListener(mInnerOnDoubleClickListener);
        mWindowController.setOnScreenTouchListener(mInnerOnScreenTouchListener);
        mWindowController.setOnWindowUpdateListener(mInnerOnWindowUpdateListener);//分屏回调
        mWindowController.setOnChangeSourceListener(mOnChangeSourceListener);
        mWindowController.setOnConnectListener(mInnerOnConnectListener);
        mWindowController.setOnVelravikVipPlayClickListener(onVelravikVipPlayClickListener);
        mWindowController.setOnVideoScreenTypeListener(onVideoScreenTypeListener);
    }

    /**
     * Keeps one timer subscription per id. A new timer for the same id overwrites the stored
     * entry, so closePauseLiveTimer always cancels the latest one.
     */
    private HashMap<UniqueId,Subscription> subscriptionHashMap = new HashMap<>();

    /**
     * Schedules a one-shot timer that waits time ms on a new thread and runs its check on the main
     * thread. While isRecord or isTalk is set, it starts over with a full NOTVIPTIME. Otherwise,
     * for a non-VIP device, it measures the time since the controller's reset stamp. Past 60000 ms
     * it stops the id and reports NOT_VIP_TIME through the inner listener, so filtrate then calls
     * handleOnNotVipTime. Before that, it waits out the remainder. For a VIP device the chain just
     * ends.
     */
    public void pauseLiveTimer(final UniqueId uniqueId, long time,final Device device){

        Subscription subscription = Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        //正在录像或对讲时不触发非VIP倒计时，重新计时
                        if(isRecord || isTalk){
                            pauseLiveTimer(uniqueId, NOTVIPTIME,device);
                            return;
                        }

                        if (!DeviceVelravikVipController.getInstance().getDeviceVipInfo(device.getDeviceId()).isVip()) {
                            // Worked case: if the reset stamp is 20000 ms old, elapsed is 20000,
                            // which is not over 60000, so a new timer is set for 40000 ms. A check
                            // made at 61000 ms stops the id.
                            long time = System.currentTimeMillis() - DeviceVelravikVipController.getInstance().getResetPauseLiveTime();

                            if (time > NOTVIPTIME) {
                                stop(uniqueId, false, false, true);
                                mInnerOnMediaStateChangedListener.onVideoStateChanged(uniqueId, MediaState.NOT_VIP_TIME);
                            } else {
                                pauseLiveTimer(uniqueId, NOTVIPTIME - time,device);
                            }
                        }

                    }
                });

        // When the callback reschedules itself, this put replaces the entry with the new
        // subscription, so cancelling by id still reaches the pending timer.
        subscriptionHashMap.put(uniqueId, subscription);
    }

    /**
     * Does nothing for an id that never had a timer or whose timer already ended. The map entry is
     * left in place until the next pauseLiveTimer for that id overwrites it.
     */
    public void closePauseLiveTimer(UniqueId id) {
        Subscription subscription = subscriptionHashMap.get(id);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
    }

    /**
     * Cancelling before scheduling keeps at most one pending timer per id, so repeated RUNNING
     * events do not stack timers.
     */
    public void resetPauseLiveTimer(UniqueId id, long time,Device device) {
        closePauseLiveTimer(id);
        pauseLiveTimer(id, time,device);
    }

    /**
     * Set by the record callbacks. While it is true, the viewing timer keeps postponing by a full
     * minute instead of stopping playback.
     */
    public boolean isRecord;//是否正在录像

    /**
     * Set by the talk callbacks. It has the same postponing effect on the viewing timer as
     * isRecord.
     */
    public boolean isTalk;//是否正在对讲

    /**
     * Resolves the device behind the id, then applies the non-VIP rules: RUNNING restarts the
     * viewing timer, IDLE or DIS_CONNECTED cancels it, RUNNING on an own device with free VIP
     * shows a tip, and NOT_VIP_TIME ends playback. It does nothing before setSource.
     */
    private void filtrate(UniqueId id, MediaState state){

        if(mDataSource != null){
            Device device = null;
            //判断的datatype来获取当前的device
            if (mDataSource.getDataType() == DataType.Device) {
                    // For Device data the id's value is cast to String, so ids used here must wrap
                    // a device id string.
                    device = DeviceCache.getInstance().getDevice((String) id.getUniqueId());
            }else {
                if(mDataSource.getDataType() == DataType.Channel){
                   device = mContentController.getPlayDevice();
                }else if (mDataSource.getDataType() == DataType.MultiChannel){
                    device = mContentController.getPlayDevice();
                }else {
                    // Cloud, Sd and Local data return here, so recordings and local files are
                    // never timed or shown VIP prompts.
                    return;
                }
            }

            //不是VIP并且不限制
            if (device != null && !DeviceVelravikVipController.getInstance().getDeviceVipInfo(device.getDeviceId()).isVip()
                    && device.getProductTypes().get(0) != ProductType.DOORBELL
                    && device.getProductTypes().get(0) != ProductType.VISUAL_GARAGE_DOOR
                        && !DeviceFeatureHelper.isPortrait(device)) {
                //重置计时器
                if (state == MediaState.RUNNING) {
                    // Reached only for non-VIP devices whose first product type is neither
                    // DOORBELL nor VISUAL_GARAGE_DOOR and that are not portrait. The product type
                    // list must hold at least one entry. Each RUNNING restarts the full 60000 ms.
                    resetPauseLiveTimer(id, NOTVIPTIME,device);
                } else if (state == MediaState.IDLE || state == MediaState.DIS_CONNECTED) {
                    // Other states, such as TIME_OUT or START_FAIL, leave a pending timer running.
                    closePauseLiveTimer(id);
                }
            }

            //自己的设备且有免费VIP时显示提示
            if (state == MediaState.RUNNING) {
                // The free-VIP tip is shown only on RUNNING and only for the user's own device,
                // with the same product type and portrait exclusions as the timer.
                if (device != null && DeviceVelravikVipController.getInstance().getDeviceVipInfo(device.getDeviceId()).haveFreeVip()
                        && DeviceHelper.isMyDevice(device)
                        && device.getProductTypes().get(0) != ProductType.DOORBELL
                        && device.getProductTypes().get(0) != ProductType.VISUAL_GARAGE_DOOR
                        && !DeviceFeatureHelper.isPortrait(device)) {
                    handleOnNotVipTip(id);
                }
            } else if (state == MediaState.NOT_VIP_TIME) {
                //到达指定时间
                handleOnNotVipTime(id,device);
            }
        }

    }

    /**
     * Stops the id's audio and video, then records in isOnlyButtonMap whether the slot gets only a
     * button. That is the case for devices that are not the user's own. The prompt is also reduced
     * to the button for an own device played from split view in portrait when the id is not a
     * channel id. So an own device's prompt is shown in full in integrated view or landscape.
     */
    public void handleOnNotVipTime(UniqueId id,Device device){
        LogUtil.d("handleOnNotVipTime", "handleOnNotVipTime:" + id.toString());
        stop(id, false , false,true);
        //非自己的设备只显示按钮
        mWindowController.isOnlyButtonMap.put(findIndexById(id), !DeviceHelper.isMyDevice(device));
        notifyScreenBitOnNotVipTime(id, !DeviceHelper.isMyDevice(device) || //不是自己的设备
                (!mWindowController.isIntegrate() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT //分屏且竖屏
                        && !(id instanceof UniqueId.ChannelNumber) && !(id instanceof UniqueId.MultiChannelNumber)));// 不是通道播放
    }

    /**
     * Only forwards the free-VIP tip to the window slot that shows this id.
     */
    public void handleOnNotVipTip(UniqueId id){
        LogUtil.d("handleOnNotVipTime", "handleOnNotVipTime:" + id.toString());
        notifyScreenBitOnNotVipTip(id);
    }

    /**
     * The outer listener hears every video state first. RUNNING also starts a flip query, so PTZ
     * swipes follow the camera's current orientation.
     */
    public void notifyVideoStateChanged(UniqueId id, MediaState mediaState) {
        if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.onVideoStateChanged(id, mediaState);
        }
        if (mediaState == MediaState.RUNNING) {
            syncFlips(id);
        }
    }

    /**
     * Returns whatever the window controller reports for the id's slot.
     */
    public boolean notifyScreenBitOnNotVipTime(UniqueId id, boolean isOnlyButton) {
        return mWindowController.onNotVipTime(findIndexById(id), isOnlyButton);
    }

    public void notifyScreenBitOnNotVipTip(UniqueId id) {
        mWindowController.onNotVipTip(findIndexById(id));
    }

    public void notifyScreenBitTimeout(UniqueId id) {
        mWindowController.onTimeout(findIndexById(id));
    }

    public void notifyScreenBitOnPlaying(UniqueId id) {
        mWindowController.notifyScreenBitOnPlaying(findIndexById(id));
    }

    /**
     * Acts only while the player-wide retry button is visible, in which case the timeout is shown
     * there with the inner connect listener for retries.
     */
    public void notifySplayerTimeout(UniqueId id) {
        if (mRetryButton != null && mRetryButton.getVisibility() == View.VISIBLE) {
            onTimeout(findIndexById(id), mInnerOnConnectListener);
        }
    }

    /**
     * Switches to the playing state only while the player-wide loading view is visible, so
     * repeated RUNNING events do nothing after the first.
     */
    public void notifySplayerOnPlaying() {
        LogUtil.d("showVideoState","notifySplayerOnPlaying = "+System.currentTimeMillis());
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            onPlaying();
        }
    }

    /**
     * Called by the ContentController when playback begins. It clears the slot and the player-wide
     * loading views exactly as a RUNNING state does.
     */
    @Override
    public void onPlayingNotify(UniqueId id) {
        notifyScreenBitOnPlaying(id);
        notifySplayerOnPlaying();
    }

    /**
     * Returns true only when the selection moved. For a screen bit, the bit is mapped to a data
     * index; the call is refused when the index is -1 or the item is null. Otherwise the bit's
     * selected border is updated and the data source's selected index moves to that item. The item
     * is cast to Device, so this path expects Device data. Any other view selects the item behind
     * bit 0.
     */
    private boolean notifySelectedChanged(View view, boolean selected) {
        int screenBitIndex;
        if (view instanceof ScreenBit) {
            ScreenBit screenBit = (ScreenBit) view;
            int index = getCurrentSelectIndex(screenBit.getScreenBitIndex());
            if (index == -1) {
                return false;
            }
            if ((Device) mDataSource.get(index) == null) {
                return false;
            }
            mWindowController.setScreenSelected(screenBit, selected);
            screenBitIndex = screenBit.getScreenBitIndex();
        } else {
            screenBitIndex = 0;
        }
        int index = getCurrentSelectIndex(screenBitIndex);
        if (index == -1) {
            return false;
        }
        mDataSource.onIndexChanged(index);
        return true;
    }

    /**
     * Maps a screen bit to a data index in the current group. In a short last group, the bits past
     * the leftover items fall back to the previous group, which matches the range startGroup plays
     * and the index modulo screens player mapping. With 4 screens, 6 items and group 1: count % 4
     * - 1 = 1, so bit 0 gives 4 and bit 1 gives 5, while bit 2 drops to group 0 and gives 2, and
     * bit 3 gives 3. It returns -1 before setSource.
     */
    public int getCurrentSelectIndex(int screenBitIndex) {
        if (mDataSource == null) {
            return -1;
        }
        int screenCount = mScreenType.getScreenNum();
        int groupIndex = mDataSource.getCurrentGroupIndex();
        int count = mDataSource.getCount();
        //最后一组不满一屏时，超出部分按上一组计算索引
        if ((groupIndex + 1) * screenCount > count && count > screenCount && count % screenCount - 1 < screenBitIndex) {
            groupIndex--;
            return groupIndex * screenCount + screenBitIndex;
        }
        return screenBitIndex + groupIndex * screenCount;
    }

    /**
     * Selects the id's item and moves to the group that contains it. The id must be in the data
     * source, since -1 is passed on unchecked.
     */
    public void initSelectIndex(UniqueId id) {
        int index = findIndexById(id);
        mDataSource.onIndexChanged(index);
        mDataSource.onGroupIndexChanged(calculateGroupIndex(index));
    }

    /**
     * Needs mContentController and mDataSource, so it is usable only during or after setSource.
     * Cloud sources also get a shared CloudRecordPlayback, created only on the first such call.
     */
    public void setPlayDevice(Device device) {
        mContentController.setPlayDevice(device);
        if (Utils.getContentClass(mDataSource.getSource()).isAssignableFrom(CloudRecordPlayInfo.class) && mCloudPlayer == null) {
            mCloudPlayer = new CloudRecordPlayback();
            mContentController.setCloudPlay(mCloudPlayer);
        }
    }

    /**
     * Stored locally and pushed to the ContentController, which must already exist.
     */
    public void setCloudRecordStorageType(CloudRecordStorageType cloudRecordStorageType) {
        mCloudRecordStorageType = cloudRecordStorageType;
        mContentController.setCloudRecordStorageType(cloudRecordStorageType);
    }

    /**
     * 视频状态的监听变化
     */
    private OnMediaStateChangedListener mInnerOnMediaStateChangedListener = new OnMediaStateChangedListener() {

        // Order matters. The state is reported first, then the outer listener hears it, then slot
        // UI changes, and the VIP rules run last. So a NOT_VIP_TIME raised by the timer reaches
        // the outer listener before playback is stopped.
        @Override
        public void onVideoStateChanged(UniqueId id, MediaState mediaState) {
            LogUtil.e(TAG, id + "\tmediaState: " + mediaState);
            LogUtil.d("showVideoState","onVideoStateChanged mediaState = "+mediaState);
            AnalysisSentter.reportVideoState(getContext(), id, mediaState);
            LogUtil.d("showVideoState","notifyVideoStateChanged currentTime = "+System.currentTimeMillis());
            notifyVideoStateChanged(id, mediaState);
            LogUtil.d("showVideoState","handleVideoStateChanged currentTime = "+System.currentTimeMillis());
            handleVideoStateChanged(id, mediaState);

            filtrate(id,mediaState);
        }

        // RUNNING clears loading views. TIME_OUT, START_FAIL and DIS_CONNECTED are treated the
        // same way as a timeout. Other states change no UI here.
        public void handleVideoStateChanged(UniqueId id, MediaState mediaState) {
            if (mediaState == MediaState.RUNNING) {
                handleOnPlaying(id);
            } else if (mediaState == MediaState.TIME_OUT || mediaState == MediaState.START_FAIL
                    || mediaState == MediaState.DIS_CONNECTED) {
                handleOnTimeout(id);
            }
        }

        // Only Four and One screen types stop the id and show timeout and retry. Channel grids and
        // other types leave their slots as they are.
        public void handleOnTimeout(UniqueId id) {
            LogUtil.d("Timeout", "timeout:" + id);
            if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One){//判断是不是分屏还是一个
                stop(id, false, false,true);
                notifyScreenBitTimeout(id);//播放界面显示超时
                notifySplayerTimeout(id);//尝试去连接显示
            }
        }

        public void handleOnPlaying(UniqueId id) {
            notifyScreenBitOnPlaying(id);
            notifySplayerOnPlaying();
        }

        @Override
        public void onAudioStateChanged(UniqueId id, MediaState mediaState) {
            LogUtil.d(TAG, "mediaState: " + mediaState);
            if (mOnMediaStateChangedListener != null) {
                mOnMediaStateChangedListener.onAudioStateChanged(id, mediaState);
            }
        }

        @Override
        public void onCaptureStateChanged(UniqueId id, MediaState mediaState) {
            LogUtil.d(TAG, "mediaState: " + mediaState);
            if (mOnMediaStateChangedListener != null) {
                mOnMediaStateChangedListener.onCaptureStateChanged(id, mediaState);
            }
        }

        // STARTED sets isTalk, while STOPPED and TALK_DIS_CONNECTED clear it. Other talk states
        // keep the flag, so the viewing timer stays postponed.
        @Override
        public void onTalkStateChanged(UniqueId id, MediaState mediaState) {
            LogUtil.d(TAG, "mediaState: " + mediaState);
            if (mOnMediaStateChangedListener != null) {
                mOnMediaStateChangedListener.onTalkStateChanged(id, mediaState);
            }
            if (mediaState == MediaState.STARTED){//说话开始
                isTalk = true;
            }else if(mediaState == MediaState.STOPPED){ //说话停止
                isTalk = false;
            }else if(mediaState == MediaState.TALK_DIS_CONNECTED){
                isTalk = false;
            }

        }

        // Only STARTED and IDLE change isRecord. Any other record state leaves the flag unchanged.
        @Override
        public void onVideoRecordStateChanged(UniqueId id, MediaState mediaState) {
            LogUtil.d(TAG, "mediaState: " + mediaState);
            if (mOnMediaStateChangedListener != null) {
                mOnMediaStateChangedListener.onVideoRecordStateChanged(id, mediaState);
            }
            if (mediaState == MediaState.STARTED){
                isRecord = true;
            }else if(mediaState == MediaState.IDLE){
                isRecord = false;
            }
        }
    };

    private OnSingleClickListener mInnerOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (mScreenType == ScreenType.Four){//这里在分屏的情况下才准许切换
                notifySelectedChanged((ScreenBit) view, !mWindowController.isIntegrate());
            }else if (mScreenType == ScreenType.MultiChannel){

            }
            if (mOnSingleClickListener != null){
                mOnSingleClickListener.onSingleClick(view);
            }
        }
    };

    private OnChangeSourceListener mOnChangeSourceListener = new OnChangeSourceListener() {
        @Override
        public void onChange(boolean isIntegrate) {
            if (mScreenType == ScreenType.Channel) {
                LogUtil.d("changeChannel", "isIntegrate: " + isIntegrate);
                if (isIntegrate) {
                    if (mWindowController.getMultiDividerCover() != null) {
                        changeChannel(new UniqueId.ChannelNumber(new int[]{mWindowController.getMultiDividerCover().getSelectedChannel()}));
                    } else {
                        mWindowController.multiDraw();
                    }
                } else {
                    changeChannel(new UniqueId.ChannelNumber((int[]) cachedChannels));
                }
            } else if (mScreenType == ScreenType.MultiChannel) {
                if (mWindowController.isIntegrate()){
                    if (mWindowController.getMultiDividerCover() != null){
                        changeChannel(new UniqueId.MultiChannelNumber(new int[][]{{mWindowController.getMultiDividerCover().getSelectedChannel()}}));
                    }
                }else {
                    changeChannel(new UniqueId.MultiChannelNumber((int[][]) cachedChannels));
                }
            }
        }
    };

    private OnDoubleClickListener mInnerOnDoubleClickListener = new OnDoubleClickListener() {
        @Override
        public void onDoubleClick(View view) {
            if (mScreenType == ScreenType.Four || mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
                if (mScreenType != ScreenType.Four || notifySelectedChanged((ScreenBit) view, true)){
                    if (mWindowController.isIntegrate()) {
                        split();
                        if (mOnDoubleClickListener != null && mDataSource != null && mDataSource.getCount() > mDataSource.getCurrentSelectedIndex()) {
                            mOnDoubleClickListener.onDoubleClick(view);
                        }
                    } else {
                        integrate();
                        if (mOnDoubleClickListener != null && mDataSource != null && mDataSource.getCount() > mDataSource.getCurrentSelectedIndex()) {
                            mOnDoubleClickListener.onDoubleClick(view);
                        }
                    }
                }
            }
        }
    };

    /**
     * Defaults to FILE_STORAGE until setCloudRecordStorageType is called.
     */
    private CloudRecordStorageType mCloudRecordStorageType = CloudRecordStorageType.FILE_STORAGE;//默认是文件存储模式

    /**
     * 窗口触摸事件回调
     */
    private OnScreenTouchListener mInnerOnScreenTouchListener = new OnScreenTouchListener() {
        @Override
        public void onPTZCtrl(PTZ ptz) {
            LogUtil.e("OnTouch", "onPTZCtrl");
            if (mWindowController.isIntegrate()) {
                if (mDataSource != null && mDataSource.getDataType() == DataType.Device) {
                    if (mDataSource.getCurrentSelectedIndex() > -1) {
                        Device device = (Device) mDataSource.get(mDataSource.getCurrentSelectedIndex());
                        if (device != null)
                            mCameraOrientation = device.getFlipType();
                    }
                }
                ptzCtrl(TouchEventHandler.transformPTZ_AB(ptz, mCameraOrientation));
                if (onScreenTouchListener != null) {
                    onScreenTouchListener.onPTZCtrl(ptz);
                }
            }
        }

        @Override
        public void onDragAndScale(MotionEvent event, TouchEventHandler touchEventHandler) {
            if (mWindowController.isIntegrate() && isCanScale) {
                LogUtil.e("OnTouch", "onScale");
                PointF point = touchEventHandler.getMidPoint();
                PointF dragPoint = touchEventHandler.getDragPoint();
                boolean isOneTouch = (event.getPointerCount() == 1);
                dragAndScale(isOneTouch,dragPoint, point, touchEventHandler.getUpdateScale());
            }
        }

        @Override
        public PointF preScale(MotionEvent event, TouchEventHandler touchEventHandler) {
            return touchEventHandler.getMidPoint(event);
        }
    };

    //缓存的通道号
    private Object cachedChannels;

    private WindowController.OnWindowUpdateListener mInnerOnWindowUpdateListener = new WindowController.OnWindowUpdateListener() {
        @Override
        public void onWindowUpdate() {
            if (mDataSource.getDataType() == DataType.Channel) {
                layoutChannel(mDataSource.getSource(),false);
            } else if (mDataSource.getDataType() == DataType.MultiChannel) {
                notifyMultiLayout((int[][]) cachedChannels,false);
            }
        }
    };

    private OnVelravikVipPlayClickListener onVelravikVipPlayClickListener = new OnVelravikVipPlayClickListener() {
        @Override
        public void startVideoNotVip(int index) {
            if (mDataSource.getDataType() == DataType.Device) {
                Device device = (Device)mDataSource.get(index);
                UniqueId.DeviceId DeviceId = new UniqueId.DeviceId(device.getDeviceId());
                startVideo(DeviceId);
            } else if (mDataSource.getDataType() == DataType.Sd) {
                SdRecord sd = (SdRecord)mDataSource.get(index);
                if (sd != null){
                    UniqueId.SdId SdIndex = new UniqueId.SdId(sd.getId());
                    startVideo(SdIndex);
                }
            } else if (mDataSource.getDataType() == DataType.Channel || mDataSource.getDataType() == DataType.MultiChannel) {
                if (mOnVelravikVipPlayClickListener != null) {
                    mOnVelravikVipPlayClickListener.startVideoNotVip(index);
                }
            }

        }

        @Override
        public void toOpenActivity(int index) {
            if (mOnVelravikVipPlayClickListener != null) {
                mOnVelravikVipPlayClickListener.toOpenActivity(index);
            }
        }

        @Override
        public void closeTip(int index) {
            if (mOnVelravikVipPlayClickListener != null) {
                mOnVelravikVipPlayClickListener.closeTip(index);
            }
        }
    };

    private OnConnectListener mInnerOnConnectListener = new OnConnectListener() {
        @Override
        public void onTimeout(int index) {
            if (mOnConnectListener != null) {
                mOnConnectListener.onTimeout(index);
            }
        }

        @Override
        public void onRetry(int index) {
            if (mDataSource.getDataType() == DataType.Device) {
                Device device = (Device)mDataSource.get(index);
                UniqueId.DeviceId DeviceIndex = new UniqueId.DeviceId(device.getDeviceId());
                startVideo(DeviceIndex);
            } else if (mDataSource.getDataType() == DataType.Cloud) {
                CloudRecordPlayInfo cloudRecordPlayInfo = (CloudRecordPlayInfo)mDataSource.get(index);
                if (cloudRecordPlayInfo != null){
                    UniqueId.CloudId DeviceIndex = new UniqueId.CloudId(cloudRecordPlayInfo.getId());
                    startVideo(DeviceIndex);
                }
            } else if (mDataSource.getDataType() == DataType.Sd) {
                SdRecord sd = (SdRecord)mDataSource.get(index);
                if (sd != null){
                    UniqueId.SdId SdIndex = new UniqueId.SdId(sd.getId());
                    startVideo(SdIndex);
                }
            }
            if (mOnConnectListener != null) {
                mOnConnectListener.onRetry(index);
            }
        }
    };

    /**
     * Cleared by setCanScale(false), which makes drag and pinch gestures do nothing.
     */
    private boolean isCanScale = true;

    /**
     * Default aspect ratio W/H
     */
    private float mAspectRatio = 3f / 2f;

    /**
     * Width and height factors handed to the WindowController on creation and again through
     * setProportion.
     */
    private float mWidthProportion = 1;
    private float mHeightProportion = 1;

    //*************************** 控制字段 ****************************//

    int indexss;

    /**
     * Same as startVideo(id, true), so a loading view is shown in the slot.
     */
    public void startVideo(UniqueId id) {
        startVideo(id, true);
    }

    /**
     * Records the resolved index in indexss and uses the first device thumbnail, if any, as the
     * loading image.
     */
    public void startVideo(UniqueId id, boolean showLoading) {
        //点击播放的时候
        deviceLogReportCache.setAppStartLogCachePut("SPlayer  startVideo ");
        int index = findIndexById(id);
        indexss = index;
        String thumb = getThumbPath(index);
        LogUtil.d("thumbPath", thumb);
        startVideo(id, index, thumb, showLoading);
    }

    /**
     * Only Device data yields a URL: the device's first thumbnail. It returns null when the list
     * is null or empty, and for all other data types.
     */
    public String getThumbPath(int index) {
        String url = null;
        if (mDataSource.getDataType() == DataType.Device) {
            Device device = (Device) mDataSource.get(index);
            if (device.getThumbUrls() != null && device.getThumbUrls().size() != 0) {
                url = device.getThumbUrls().get(0);
            }
        } else if (mDataSource.getDataType() == DataType.Channel) {

        }
        return url;
    }

    /**
     * The steps run in order. Channel ids are cached so a later split can restore them. The
     * player's show mode and fisheye views are set before anything draws. The view jumps to the
     * group that holds the index. Loading is shown. Then the ContentController starts the stream
     * with a quality parameter.
     */
    private void startVideo(UniqueId id, int index, String thumb, boolean showLoading) {
        deviceLogReportCache.setAppStartLogCachePut("SPlayer  startVideo  startVideo");
        LogUtil.d(TAG, "startVideo");
        cacheIfChannels(id);
        Object player = fishHack(id, index, true);
        changeCurrentGroupIndex(calculateGroupIndex(index));
        onStartVideoUI(id, thumb, showLoading, index, player);
        VideoController.Parameter parameter = new VideoController.Parameter();
        if (id instanceof UniqueId.DeviceId) {
            String deviceId = (String) id.getUniqueId();
            // Device ids in a split four-screen view use a fixed quality of 25. Otherwise the
            // value stored for the device id in the VIDEO_CONFIG preferences is used, defaulting
            // to 45.
            if(mScreenType == ScreenType.Four && !isIntegrate()){
                parameter.setQuality(25);
            }else {
                int quality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(deviceId, 45);
                parameter.setQuality(quality);
            }
        }
        mContentController.startVideo(id, index, player, parameter);
    }

    /**
     * Returns the slot's player. With the flag set, it also configures the show mode: from the
     * item itself for Device data, and from the play device for Cloud and Sd data. Local data
     * never reaches the VelravikPlayer cast because it matches neither branch.
     */
    public Object fishHack(UniqueId id, int index, boolean fishHack) {
        Object player = getPlayer(index);
        if (fishHack) {
            if (mDataSource.getDataType() == DataType.Device) {
                Device device = (Device) mDataSource.get(index);
                handleFishPlayer(id, index, (VelravikPlayer) player, device);
            }else if (mDataSource.getDataType() == DataType.Cloud || mDataSource.getDataType() == DataType.Sd){
                Device device = mContentController.getPlayDevice();
                handleFishPlayer(id, index, (VelravikPlayer) player, device);
            }
        }
        return player;
    }

    OnFishHandle onFishHandle;

    public void setOnFishHandle(OnFishHandle onFishHandle) {
        this.onFishHandle = onFishHandle;
    }

    /**
     * Fisheye devices get EAPIL_FISHEYE or FISHEYE, the window's normal and four-split fish views
     * for this slot, and a call to onFishHandle. Every other device reverts to NORMAL and loses
     * its fish view.
     */
    public void handleFishPlayer(UniqueId id, int index, VelravikPlayer player, Device device) {
        boolean isFishDevice = DeviceHelper.isFishDevice(device);
        if (isFishDevice) {
            ShowMode mEapilMode = DeviceHelper.isEapilDevice(device) ? ShowMode.EAPIL_FISHEYE : ShowMode.FISHEYE;
            player.setShowMode(mEapilMode);
            player.addFisheyeView(mWindowController.addFishView(index, mEapilMode), mWindowController.addFourSplitFishView(index, mEapilMode));
            if (onFishHandle != null) {
                onFishHandle.handleFish(id, device);
            }
        } else {
            player.setShowMode(ShowMode.NORMAL);
            mWindowController.removeFishView(index);
        }
    }

    /**
     * Saves the id's value, an int[] for Channel data or an int[][] for MultiChannel data, so a
     * split after a single-channel view can return to the full grid.
     */
    public void cacheIfChannels(UniqueId id) {
        if (mDataSource.getDataType() == DataType.Channel || mDataSource.getDataType() == DataType.MultiChannel) {
            cachedChannels = id.getUniqueId();
        }
    }

    public void onStartVideoUI(UniqueId id, String thumb, boolean showLoading, int index, Object player) {
        showLoading(thumb, showLoading, index, player);
    }

    /**
     * Resolves the index itself and always shows loading with the item's thumbnail.
     */
    public void onStartVideoUI(UniqueId id) {
        int index = findIndexById(id);
        showLoading(getThumbPath(index), true, index, getDanaPlayer(index));
    }

    /**
     * Loading is only drawn over VelravikPlayer slots, never over the local MediaPlayer.
     */
    public void showLoading(String source, boolean enable, int index, Object player) {
        if (enable && player instanceof VelravikPlayer) {
            mWindowController.setOnLoading(index, source, true);
        }
    }

    public void showThumb(String url) {
        onShowLoadThumb(url);
    }

    /**
     * Shows the loading view without a thumbnail source.
     */
    public void showLoading(UniqueId id) {
        int index = findIndexById(id);
        showLoading(null, true, index, getDanaPlayer(index));
    }

    /**
     * Hides the slot's loading view using the four-argument setOnLoading overload.
     */
    public void hideLoading(UniqueId id) {
        int index = findIndexById(id);
        Object player = getDanaPlayer(index);
        if (player != null) {
            mWindowController.setOnLoading(index, null, false, false);
        }
    }

    public void showLoading(String url, UniqueId id) {
        int index = findIndexById(id);
        showLoading(url, true, index, getDanaPlayer(index));
    }

    public void setThumbBitmap(Bitmap bitmap, boolean showLoading) {
        loadThumbBitmap(bitmap, showLoading);
    }

    public void setThumbDrawable(Drawable drawable, boolean showLoading) {
        loadThumbDrawable(drawable, showLoading);
    }

    /**
     * Local data plays through the single MediaPlayer, whatever the index. Every other type maps
     * the index to a slot player.
     */
    public Object getPlayer(int index) {
        if (mDataSource.getDataType() == DataType.Local) {
            return mMediaPlayer;
        } else {
            return getDanaPlayer(index);
        }
    }

    /**
     * Starts audio on the same slot player as the id's video.
     */
    public void startAudio(UniqueId id) {
        int index = findIndexById(id);
        mContentController.startAudio(id, index, getPlayer(index));
    }

    /**
     * Moves to the group and starts every Device item in its window. The window is the same range
     * computed by stopGroup and isInScreen. Only Four and One screen types do anything.
     */
    public void startGroup(int index) {
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            changeCurrentGroupIndex(index);
            int count = mDataSource.getCount();
            int screenCount = mScreenType.getScreenNum();
            int start = mDataSource.getCurrentGroupIndex() * screenCount;
            int end;
            // With 4 screens, 6 items and group 1, start is 4, and 8 > 6 shifts it back by 4 - 2
            // to 2, with end 6, so items 2 to 5 play. With 3 items and group 0, start becomes -1
            // and is clamped to 0, with end 3.
            if ((mDataSource.getCurrentGroupIndex() + 1) * screenCount > count) {
                start -= (screenCount - count % screenCount);
                if (start <= 0) {
                    start = 0;
                }
                end = count;
            } else {
                end = (mDataSource.getCurrentGroupIndex() + 1) * screenCount;
            }
            if (mDataSource.getDataType() == DataType.Device) { //当前选中的窗口不显示加载
                // Items are cast to Device, and each one is started through startVideo, which also
                // moves the current group again.
                int selected = getCurrentSelectedIndex();
                for (; start < end; start++) {
                    if (start == selected) {
                        startVideo(new UniqueId.DeviceId(((Device) mDataSource.get(start)).getDeviceId()), false);
                    } else {
                        startVideo(new UniqueId.DeviceId(((Device) mDataSource.get(start)).getDeviceId()));
                    }
                }
            } else if (mDataSource.getDataType() == DataType.Channel) {

            } else if (mDataSource.getDataType() == DataType.MultiChannel) {

            }
        }
    }

    /**
     * Stops video for every Device item in the current group's window, using the same start and
     * end rules as startGroup. The flag is passed through as the release argument.
     */
    public void stopGroup(boolean all) {
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int count = mDataSource.getCount();
            int screenCount = mScreenType.getScreenNum();
            int start = mDataSource.getCurrentGroupIndex() * screenCount;
            int end;
            if ((mDataSource.getCurrentGroupIndex() + 1) * screenCount > count) {
                start -= (screenCount - count % screenCount);
                if (start <= 0) {
                    start = 0;
                }
                end = count;
            } else {
                end = (mDataSource.getCurrentGroupIndex() + 1) * screenCount;
            }
            if (mDataSource.getDataType() == DataType.Device) {
                for (; start < end; start++) {
                    stopVideo(new UniqueId.DeviceId(((Device) mDataSource.get(start)).getDeviceId()), all);
                }
            }
        }
    }

    public void changeCurrentGroupIndex(int index) {
        mDataSource.onGroupIndexChanged(index);
    }

    public int getCurrentGroupIndex() {
        return mDataSource.getCurrentGroupIndex();
    }

    public int calculateGroupIndex(UniqueId id) {
        return calculateGroupIndex(findIndexById(id));
    }

    /**
     * Divides by the screen count for Four and One: index 5 with 4 screens is group 1. A missing
     * id (-1) gives -1 / 4, which Java truncates to 0. Other screen types always use group 0.
     */
    public int calculateGroupIndex(int index) {
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int screenCount = mScreenType.getScreenNum();
            return index / screenCount;
        } else {
            return 0;
        }
    }

    /**
     * Starts video before audio, so the slot player is prepared and shown first.
     */
    public void start(UniqueId id) {
        startVideo(id);
        startAudio(id);
    }

    /**
     * Stops video, then audio. isExit is the video release flag, and timeout is used only for
     * audio.
     */
    public void stop(UniqueId id, boolean isExit, boolean byEvent, boolean timeout) {
        stopVideo(id, isExit, byEvent);
        stopAudio(id, byEvent, timeout);
    }

    /**
     * Stops video with the given release flag. Audio is stopped with both flags false.
     */
    public void stop(UniqueId id, boolean release) {
        stopVideo(id, release, false);
        stopAudio(id, false, false);
    }

    /**
     * Each id has its audio, talk, recording and video stopped before the window and content
     * controllers are released, once for the whole list.
     */
    public void release(List<UniqueId> ids) {
        for (UniqueId id : ids) {
            stopAudio(id, false, true);
            stopTalk(id, false, true);
            stopVideoRecord(id);
            stopVideo(id, false);
        }
        mWindowController.release();
        mContentController.release();
    }

    /**
     * Same teardown as the list form for a single id, ending with both controllers released.
     */
    public void release(UniqueId id, boolean isExit) {
        stopAudio(id, false, true);
        stopTalk(id, false, true);
        stopVideoRecord(id);
        stopVideo(id, isExit);
        mWindowController.release();
        mContentController.release();
    }

    /**
     * Skips ids that are not in the data source, and does nothing before setSource.
     */
    public void pause(UniqueId id) {
        int index = findIndexById(id);
        if (index != -1) {
            if (mContentController != null) mContentController.pause(id, getPlayer(index));
        }
    }

    public void resume(UniqueId id) {
        int index = findIndexById(id);
        if (index != -1) {
            if (mContentController != null) mContentController.resume(id, getPlayer(index));
        }
    }

    /**
     * Unlike pause and resume, there is no check for a missing id here.
     */
    public void seekTo(UniqueId id, int position) {
        mContentController.seekTo(id, position, getPlayer(findIndexById(id)));
    }

    public int getDuration(UniqueId id) {
        return mContentController.getDuration(id, getPlayer(findIndexById(id)));
    }

    public int getCurrentPosition(UniqueId id) {
        return mContentController.getCurrentPosition(id, getPlayer(findIndexById(id)));
    }

    /**
     * Stops with byEvent false and timeout true.
     */
    public void stopVideo(UniqueId id, boolean release) {
        stopVideo(id, release, false);
    }

    public void stopVideo(UniqueId id, boolean release, boolean byEvent) {
        stopVideo(id, release, byEvent, true);
    }

    /**
     * Also resets the slot's window to its normal stopped look after the controller stops the
     * stream.
     */
    public void stopVideo(UniqueId id, boolean release, boolean byEvent, boolean timeout) {
        int index = findIndexById(id);
        mContentController.stopVideo(id, index, getPlayer(index), release, byEvent, timeout);
        mWindowController.onStop(index);//停止播放、显示正常状态
    }

    /**
     * Stops the stream through the ContentController only, leaving the slot's window state
     * unchanged.
     */
    public void stopVideoPlaying(UniqueId id) {
        int index = findIndexById(id);
        mContentController.stopPlaying(id, index, getPlayer(index), false, false);
    }

    /**
     * An unknown id is reported to the outer listener as STOP_FAIL instead of reaching the
     * controller.
     */
    public void stopAudio(UniqueId id, boolean byEvent, boolean timeout) {
        int index = findIndexById(id);
        if (index >= 0) {
            mContentController.stopAudio(id, index, getPlayer(index), byEvent, timeout);
        } else if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.onAudioStateChanged(id, MediaState.STOP_FAIL);
        }
    }

    /**
     * An unknown id is reported to the outer listener as a talk START_FAIL.
     */
    public void talk(UniqueId id) {
        int index = findIndexById(id);
        if (index >= 0) {
            mContentController.talk(id, index, getPlayer(index));
        } else if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.onTalkStateChanged(id, MediaState.START_FAIL);
        }
    }

    /**
     * An unknown id is reported to the outer listener as a talk STOP_FAIL. A known id stops talk
     * without needing a player.
     */
    public void stopTalk(UniqueId id, boolean byEvent, boolean timeout) {
        int index = findIndexById(id);
        if (index >= 0) {
            mContentController.stopTalk(id, index, byEvent, timeout);
        } else if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.onTalkStateChanged(id, MediaState.STOP_FAIL);
        }
    }

    /**
     * Captures from the id's slot player and leaves saving and toasts to the ContentController
     * flags.
     */
    public void capture(UniqueId id, String saveDir, boolean saveMedia, boolean showToast) {
        mContentController.capture(id, saveMedia, showToast, saveDir, findDanaPlayerById(id));
    }

    /**
     * Same as capture but through the NVR path, with an extra flag for JPG output.
     */
    public void nvrCapture(UniqueId id, String saveDir, boolean saveMedia, boolean showToast, boolean isSaveJPG) {
        mContentController.nvrCapture(id, saveMedia, showToast, saveDir, findDanaPlayerById(id), isSaveJPG);
    }
    /**
     * Records the id's slot player stream into saveDir. stopVideoRecord ends it.
     */
    public void videoRecord(UniqueId id, String saveDir) {
        mContentController.videoRecord(id, saveDir, findDanaPlayerById(id));
    }

    public void stopVideoRecord(UniqueId id) {
        mContentController.stopVideoRecord(id, findDanaPlayerById(id));
    }


    /**
     * Returns the ContentController's screenshot of the id's slot player.
     */
    public Bitmap getScreenShotBitmap(UniqueId id) {
        return mContentController.getScreenShotBitmap(findDanaPlayerById(id));
    }

    /**
     * The window controller is built, laid out and added before the screen type is bound. The
     * players are created last because they read the screen containers. LocalRecord uses
     * MediaPlayer and every other type uses VelravikPlayer.
     */
    public void bindScreen(ScreenType type) {
        // The aspect ratio and proportions set before this call are the ones the new
        // WindowController starts with.
        mWindowController = new WindowController(getContext(), mAspectRatio, mWidthProportion, mHeightProportion);
        setWindowController(mWindowController);
        initWindow();
        addView(mWindowController);
        mScreenType = type;
        mWindowController.bindScreenType(mScreenType);
        if (mScreenType == ScreenType.LocalRecord) {
            setupMediaPlayer();
        } else {
            setupDanaPlayer();
        }
    }

    /**
     * 目标通过设置数据源赋值默认播放
     */
    public void bindData(UniqueId id) {
        // Starts the id's stream on its slot player without sending a start command. Show mode and
        // fisheye views are prepared first. It does nothing when the slot holds no VelravikPlayer.
        int index = findIndexById(id);
        Object player = fishHack(id, index, true);
        if (player != null && player instanceof VelravikPlayer) {
            mContentController.startIPCVideoNoCmd(id, index, (VelravikPlayer) player);
        }
    }

    /**
     * 目标是为解绑数据源停止播放
     */
    public void unbindData(UniqueId id) {
        // Stops the stream on the slot player without touching its show mode, since fishHack is
        // called with false.
        int index = findIndexById(id);
        Object player = fishHack(id, index, false);
        if (player != null && player instanceof VelravikPlayer) {
            mContentController.stopIPCPlaying(id, index, (VelravikPlayer) player);
        }
    }

    public ScreenType getScreenType() {
        return mScreenType;
    }

    /**
     * Fills the parent, centered, with the current proportions.
     */
    private void initWindow() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        mWindowController.setLayoutParams(layoutParams);
        mWindowController.setProportion(mWidthProportion, mHeightProportion);
    }

    /**
     * Static, so it is shared by every SPlayer. It is false only while onConfigurationChanged runs
     * updateWindow. During that time any changeChannel reached from it redraws without sending a
     * channel change and without loading.
     */
    public static boolean needUpdateDeviceChannel = true;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        needUpdateDeviceChannel = false;
        updateWindow();
        needUpdateDeviceChannel = true;
    }

    /**
     * Uses the selected slot's show mode. NORMAL is used when there are no slot players, as with
     * LocalRecord.
     */
    public void updateWindow() {
        VelravikPlayer player = mVelravikPlayersContainer == null ? null : getDanaPlayer(getCurrentSelectedIndex());
        mWindowController.update(player == null ? ShowMode.NORMAL : player.mShowMode);
    }

    /**
     * Pairs the i-th surface view with the i-th GL surface view in one player per screen
     * container, so slot i and player i always show the same area.
     */
    private void setupDanaPlayer() {
        int count = mWindowController.getScreensContainer().size();
        mVelravikPlayersContainer = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            VelravikPlayer velravikPlayer = new VelravikPlayer(getContext(), mWindowController.getSurfaceViewContainer().get(i),(VelravikGlSurfaceView)mWindowController.getGlSurfaceViewsContainer().get(i));
            mVelravikPlayersContainer.add(velravikPlayer);
            setInnerListeners();
        }
    }

    /**
     * Needs mContentController, so it must be called after setSource.
     */
    public void setFishEyeRender(FishEyeRender fishEyeRender){
        mContentController.setFishEyeRender(fishEyeRender);
    }

    /**
     * Must be called before bindScreen(LocalRecord) to take effect, because setupMediaPlayer reads
     * it there.
     */
    public void setFishView(VelravikGlSurfaceView velravikGlSurfaceView){
        mFGlSurfaceView = velravikGlSurfaceView;
    }

    /**
     * Hides the first GL view either way. Without a fish view, the MediaPlayer renders to a
     * Surface made from the first TextureView once its texture exists. With a fish view, that view
     * replaces slot 0 and the MediaPlayer uses its holder once the surface is created.
     */
    private void setupMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        if (mFGlSurfaceView == null){
            mWindowController.getGlSurfaceViewsContainer().get(0).setVisibility(GONE);
            mWindowController.getSurfaceViewContainer().get(0).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface mSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                    // The Surface is kept so onSurfaceTextureDestroyed can release it. A new
                    // texture gets a new Surface.
                    mSurface = new Surface(surfaceTexture);
                    mMediaPlayer.setSurface(mSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true lets TextureView release the SurfaceTexture, as
                    // TextureView defines it.
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
        }else {
            mWindowController.getGlSurfaceViewsContainer().get(0).setVisibility(GONE);
            mWindowController.addFishView(0,mFGlSurfaceView);
            mFGlSurfaceView.setSurfaceCallBack(new GlSurfaceCallback() {

                @Override
                public void surfaceChanged(int width, int height) {

                }

                @Override
                public void surfaceDestroyed() {

                }

                @Override
                public void surfaceCreated() {
                    // The display is set only when the GL surface is created, so playback started
                    // before that has no output.
                    mMediaPlayer.setDisplay(mFGlSurfaceView.getHolder());
                }
            });
        }
    }

    /**
     * Does nothing when the slot player has no Eapil helper.
     */
    public void setCameraOrientation(UniqueId id, EapilInstance.CameraOrientation cameraOrientation) {
        EapilRenderHelper eapilHelper = getEapilRenderHelper(id);
        if (eapilHelper != null) {
            eapilHelper.setCameraOrientation(cameraOrientation);
        }
    }

    public void changeRotateVR(UniqueId id, float dx, float dy, float dz) {
        EapilRenderHelper eapilHelper = getEapilRenderHelper(id);
        if (eapilHelper != null) {
            eapilHelper.changeRotateVR(dx, dy, dz);
        }
    }

    /**
     * The slot player is used as is, so the id must be in the data source for four-screen types.
     */
    public EapilRenderHelper getEapilRenderHelper(UniqueId id) {
        return getDanaPlayer(findIndexById(id)).getEapilHelper();
    }

    public void setFishMode(UniqueId id, EapilRenderHelper.EapilMode eapilMode) {
        EapilRenderHelper eapilHelper = getEapilRenderHelper(id);
        Log.d("renderMode","Splay mode = "+eapilMode+"; eapilRenderHelper != null : "+(eapilHelper != null));
        if (eapilHelper != null) {
            Log.d("renderMode","Splay mode = "+eapilMode);
            eapilHelper.changeMode(eapilMode);
        }
    }

    /**
     * Returns null when the slot player has no Eapil helper.
     */
    public EapilRenderHelper.EapilMode getFishMode(UniqueId id){
        EapilRenderHelper eapilHelper = getEapilRenderHelper(id);
        if (eapilHelper != null) {
          return eapilHelper.getCurrentMode();
        }
        return null;
    }

    public void setFishEyeOrientation(UniqueId id, FishEyeRender.DisplayScene displayScene) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            fisheyeHelper.setFishEyeOrientation(displayScene);
        }
    }

    /**
     * Falls back to DOME_VERTICAL when the slot player has no fisheye helper.
     */
    public FishEyeRender.DisplayScene getFishEyeOrientation(UniqueId id) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            return fisheyeHelper.getFishEyeOrientation();
        }
        return FishEyeRender.DisplayScene.DOME_VERTICAL;
    }

    /**
     * Returns null when the slot player has no fisheye helper.
     */
    public String getCurrConfigText(UniqueId id) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            return fisheyeHelper.getCurrConfigText();
        }
        return null;
    }

    public void setFishConfigure(UniqueId id, FishEyeRender.DataSourceType dataSourceType, FishEyeRender.FishConfigure fishConfigure) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            fisheyeHelper.setFishConfigure(dataSourceType, fishConfigure);
        }
    }

    public void setFishConfigure(UniqueId id, FishEyeRender.DataSourceType dataSourceType, String fishConfigure) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            fisheyeHelper.setFishConfigure(dataSourceType, fishConfigure);
        }
    }

    public void setFishCameraType(UniqueId id, FishEyeRender.CameraType type) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            fisheyeHelper.setCameraType(type);
        }
    }

    public void setFourSplitAngleConfig(UniqueId id, String jsonStr) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            fisheyeHelper.setFourSplitAngleConfig(jsonStr);
        }
    }

    /**
     * Returns an empty string rather than null when there is no fisheye helper.
     */
    public String getFourSplitAngleConfig(UniqueId id) {
        FisheyeRenderHelper fisheyeHelper = getDanaPlayer(findIndexById(id)).getFisheyeHelper();
        if (fisheyeHelper != null) {
            return fisheyeHelper.getFourSplitAngleConfig();
        }
        return "";
    }

    public float getWindowWidth() {
        return mWindowController.getWindowWidth();
    }

    public float getWindowHeight() {
        return mWindowController.getWindowHeight();
    }

    /**
     * After splitting a four-screen view, every slot beyond the item count gets the no-data look.
     * With 2 items and 4 screens, slots 2 and 3 are marked.
     */
    public void split() {
        mWindowController.split();
        if (mScreenType == ScreenType.Four) {//弹出黑屏信息提示
            int count = mDataSource.getCount();
            if (count < mScreenType.getScreenNum()) {
                for (; count < mScreenType.getScreenNum(); count++) {
                    notifyScreenNoData(count);
                }
            }
        }
    }

    /**
     * Toggles the selected slot player: FOUR_SPLIT becomes NORMAL and any other mode becomes
     * FOUR_SPLIT. The outer listener gets the new mode.
     */
    public void changeFishMode() {
        VelravikPlayer velravikPlayer = getDanaPlayer(getCurrentSelectedIndex());
        if (velravikPlayer.getFishMode() == FishMode.FOUR_SPLIT) {
            velravikPlayer.setFishMode(FishMode.NORMAL);
            if (mOnFishModeChangedListener != null) {
                mOnFishModeChangedListener.onFishModeChanged(FishMode.NORMAL);
            }
        } else {
            velravikPlayer.setFishMode(FishMode.FOUR_SPLIT);
            if (mOnFishModeChangedListener != null) {
                mOnFishModeChangedListener.onFishModeChanged(FishMode.FOUR_SPLIT);
            }
        }
    }

    /**
     * Applies the given mode to the selected slot player and reports it to the outer listener,
     * even if it is unchanged.
     */
    public void changeFishMode(FishMode mode) {
        VelravikPlayer velravikPlayer = getDanaPlayer(getCurrentSelectedIndex());
        velravikPlayer.setFishMode(mode);
        if (mOnFishModeChangedListener != null) {
            mOnFishModeChangedListener.onFishModeChanged(mode);
        }
    }

    /**
     * Reads from the selected slot player, so a selection is needed before calling.
     */
    public FishMode getFishMode() {
        VelravikPlayer velravikPlayer = getDanaPlayer(getCurrentSelectedIndex());
        return velravikPlayer.getFishMode();
    }

    public void notifyScreenNoData(int index) {
        mWindowController.notifyScreenNoData(index);
    }

    /**
     * Maps the selected data index to its window slot and enlarges that slot. Nothing happens
     * while the selection is at or past the item count.
     */
    public void integrate() {
        if (mDataSource != null && mDataSource.getCount() > mDataSource.getCurrentSelectedIndex()) {
            int index = mWindowController.getScreenIndex(mDataSource.getCurrentSelectedIndex());
            int playerSize = mVelravikPlayersContainer.size();
            for (int i = 0; i < playerSize; i++) {
            }
            mWindowController.integrate(index);
        }
    }

    /**
     * Enlarges the slot of the given id. The index is checked only against the item count.
     */
    public void integrate(UniqueId id) {
        int userIndex = findIndexById(id);
        if (mDataSource.getCount() > userIndex) {
            int index = mWindowController.getScreenIndex(userIndex);
            int playerSize = mVelravikPlayersContainer.size();
            for (int i = 0; i < playerSize; i++) {
            }
            mWindowController.integrate(index);
        }
    }

    /**
     * The order is needed. The controller must exist before buildDataSource calls setPlayDevice
     * and hands it the data source. The data type is set next. The state listener is attached
     * last.
     */
    public void setSource(Object source) {
        LogUtil.d(TAG, "setSource");
        setupContentController();
        buildDataSource(source);
        LogUtil.d(TAG, "discDataType");
        discDataType();
        LogUtil.d(TAG, "setInnerMediaListener");
        setInnerMediaListener();
    }

    /**
     * Device sources become a one-item list only for IPC and FISH_EYE_IPC devices. Other device
     * types leave the previous data source in place. Recording and channel sources also set the
     * play device. Channel and MultiChannel sources trigger a grid layout.
     */
    private void buildDataSource(Object source) {
        if (source instanceof List) {
            setupListSource((List) source);
        } else if (source instanceof Device) {
            setupDeviceSource(source);
        } else if (source instanceof CloudRecordDevice) {
            CloudRecordDevice cloudRecordDevice = (CloudRecordDevice) source;
            setupListSource(cloudRecordDevice.getCloudRecordPlayInfos());
            setPlayDevice(cloudRecordDevice.getDevice());

        } else if (source instanceof SdRecordDevice) {
            SdRecordDevice sdRecordDevice = (SdRecordDevice) source;
            setupListSource(sdRecordDevice.getSdRecords());
            setPlayDevice(sdRecordDevice.getDevice());
        } else if (source instanceof MultiChannelDevice) {
            MultiChannelDevice multiChannelDevice = (MultiChannelDevice) source;
            this.multiChannelDevice = multiChannelDevice;
            // The grid is first built at size zero, then replaced after the next layout pass by
            // notifyMultiChannelChanged with the real window size. By then discDataType has marked
            // the data as MultiChannel.
            setupListSource(Utils.multiGroup(multiChannelDevice.getMatrix(), 0, 0));
            setPlayDevice(multiChannelDevice.getDevice());
            notifyMultiLayout(multiChannelDevice.getMatrix(),true);
        } else if (source instanceof ChannelDevice) {
            ChannelDevice channelDevice = (ChannelDevice) source;
            List<Channel> channels = channelDevice.getChannels();
            setupListSource(channels);
            setPlayDevice(channelDevice.getDevice());
            layoutChannel(channels,true);
        } else if (source instanceof LocalRecord) {
            setupListSource(Arrays.asList(source));
        }
        // Hands whatever data source is current to the ContentController, which resolves ids
        // against it.
        mContentController.setSource(mDataSource, getContext().getApplicationContext());
    }

    /**
     * With two or more channels, builds a 2x2 grid row by row from the first four. Empty cells are
     * filled with i + 100, so channels 1, 2 and 3 give {{1, 2}, {3, 103}}. A single channel lays
     * out nothing.
     */
    private void layoutChannel(List<Channel> channels,boolean showLoading) {
        if (channels.size() > 1) {
            int[][] source = new int[2][2];
            for (int i = 0; i < 4; i++) {
                if (i >= channels.size()) {
                    source[i / 2][i % 2] = i + 100;
                } else {
                    source[i / 2][i % 2] = channels.get(i).getChannel();
                }
            }
            notifyMultiLayout(source,showLoading);
        }
    }

    /**
     * Waits for the next global layout pass so the window has real sizes. The listener removes
     * itself on its first call, so the grid is drawn once per request. requestLayout makes sure
     * such a pass happens.
     */
    private void notifyMultiLayout(final int[][] origin,final boolean showLoading) {
        mWindowController.addOnWindowLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWindowController.getWindow_2().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                notifyMultiChannelChanged(origin,showLoading);
            }
        });
        mWindowController.requestLayout();
    }

    /**
     * Builds grid cells sized to the second window. Only MultiChannel data swaps its item list for
     * these cells. The grid is drawn and slot 0's loading view follows the flag.
     */
    private void notifyMultiChannelChanged(int[][] origin,boolean showLoading) {
        List<MultiChannel> list = Utils.multiGroup(origin, mWindowController.getWindow_2().getWidth(), mWindowController.getWindow_2().getHeight());
        if (mDataSource.getDataType() == DataType.MultiChannel) {
            mDataSource.updateSource(list);
        }
        mWindowController.multiDraw(list);
        mWindowController.setOnLoading(0,null,showLoading);
    }

    private void setupListSource(List list) {
        mDataSource = new DataSource(list);
    }

    /**
     * Other device types create no data source, so discDataType and setContentSource see the
     * previous one, or null on the first call.
     */
    private void setupDeviceSource(Object source) {
        Device device = (Device) source;
        if (device.getDeviceType() == DeviceType.IPC || device.getDeviceType() == DeviceType.FISH_EYE_IPC) {
            setupAsListSource(source);
        }
    }

    private void setupAsListSource(Object source) {
        mDataSource = new DataSource(Arrays.asList(source));
    }

    /**
     * The data type follows the class of the elements. If no class matches, the type is left
     * unchanged. A first source that gave none (a device of another type) leaves nothing to type.
     */
    private void discDataType() {
        if (mDataSource == null) {
            return;
        }
        Class contentClass = Utils.getContentClass(mDataSource.getSource());
        LogUtil.e(TAG, "discDataType : " + contentClass.getSimpleName());
        if (Device.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.Device);
        } else if (Channel.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.Channel);
        } else if (CloudRecordPlayInfo.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.Cloud);
        } else if (SdRecord.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.Sd);
        } else if (MultiChannel.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.MultiChannel);
        } else if (LocalRecord.class.isAssignableFrom(contentClass)) {
            mDataSource.setDataType(DataType.Local);
        }
        LogUtil.e(TAG, mDataSource.getDataType());
    }

    /**
     * Created once and reused by later setSource calls. It reports playback starts back through
     * onPlayingNotify.
     */
    private void setupContentController() {
        if (mContentController == null) {
            mContentController = new ContentController();
            mContentController.setOnPlayingCallback(this);
        }
    }

    /**
     * Contains all the video sources for the controller, which is initialized after setSource()
     *
     * @return 数据源列表，未设置时为null
     */
    public List<?> getSource() {
        if (mDataSource == null) {
            return null;
        }
        return mDataSource.getSource();
    }

    /**
     * Returns -1 until setSource has created the ContentController.
     */
    public int findIndexById(UniqueId uniqueId) {
        if (mContentController == null) {
            return -1;
        }
        return mContentController.findIndexById(uniqueId);
    }

    public Object get(int index) {
        return mDataSource.get(index);
    }

    private VelravikPlayer findDanaPlayerById(UniqueId id) {
        return getDanaPlayer(findIndexById(id));
    }

    /**
     * One, Channel and MultiChannel share player 0. Other types use the index modulo the screen
     * count, so with 4 screens item 5 uses player 1. For those types an index of -1 gives a
     * remainder of -1 and the list lookup throws, so the id must be in the data source.
     */
    private VelravikPlayer getDanaPlayer(int index) {
        return (mScreenType == ScreenType.One || mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel ? mVelravikPlayersContainer.get(0) : mVelravikPlayersContainer.get(index % mScreenType.getScreenNum()));
    }

    public boolean isIntegrate() {
        return mWindowController.isIntegrate();
    }

    public int getCurrentSelectedIndex() {
        return mDataSource.getCurrentSelectedIndex();
    }

    /**
     * Returns 0 when no divider cover is present.
     */
    public int getSelectedScreenChannel(){
        if (mWindowController.getMultiDividerCover() == null){
            return 0;
        }else {
            return mWindowController.getMultiDividerCover().getSelectedChannel();
        }
    }

    public Object getCachedChannels() {
        return cachedChannels;
    }


    /**
     * Called by the window controller when the view is split or merged. The flag tells Channel
     * grids whether the view is now integrated.
     */
    public interface OnChangeSourceListener {
        void onChange(boolean integrate);
    }

    /**
     * The channel is changed on the slot player, then the layout is redrawn. cachedChannels is
     * updated only for ids with more than one row or channel, so a single-channel view keeps the
     * last full grid to restore on split.
     */
    public void changeChannel(UniqueId id){
        LogUtil.d("changeChannel",id.getUniqueId());
        //第一步，VelravikPlayer更新Channel
        if (needUpdateDeviceChannel){
            mContentController.changeChannel(id,getDanaPlayer(findIndexById(id)));
        }
         //第二步，WindowController更新View
        if (mDataSource.getDataType() == DataType.MultiChannel){
            if (((int[][])id.getUniqueId()).length > 1){
                cachedChannels = id.getUniqueId();
            }
            notifyMultiChannelChanged((int[][])id.getUniqueId(),needUpdateDeviceChannel);
        } else if (mDataSource.getDataType() == DataType.Channel){
            if (((int[])id.getUniqueId()).length > 1){
                cachedChannels = id.getUniqueId();
            }
            // The source list is cleared in place and refilled by ChannelDevice.makeChannelList,
            // so it must support clear().
            mDataSource.getSource().clear();//clear the list cache
            layoutChannel(ChannelDevice.makeChannelList(mDataSource.getSource(),(int[])id.getUniqueId()),needUpdateDeviceChannel);
        }
    }

    public List<Object> nextGroup() {
        return nextGroup(mDataSource.getCurrentGroupIndex());
    }

    /**
     * The group size is the number of surface views, one item per slot.
     */
    public List<Object> nextGroup(int groupIndex) {
        return mDataSource.nextGroup(groupIndex, mWindowController.getSurfaceViewContainer().size());
    }

    public List<Object> getGroup(int groupIndex) {
        return mDataSource.getGroupByIndex(groupIndex, mWindowController.getSurfaceViewContainer().size());
    }

    public Object next() {
        return next(mDataSource.getCurrentSelectedIndex());
    }

    public Object next(int start) {
        return mDataSource.next(start);
    }

    /**
     * The exchange pair is held only while exchange runs and is cleared afterwards.
     */
    private UniqueId mExchangeLeft;
    private UniqueId mExchangeRight;

    /**
     * With no left id, the selected item swaps places with right. Otherwise left's slot shows
     * loading and left is released, which also releases both controllers, before the swap. Either
     * way right is then started.
     */
    public void exchange(UniqueId left, UniqueId right) {
        mExchangeLeft = left;
        mExchangeRight = right;
        int rightIndex = findIndexById(right);
        if (left == null) {
            int leftIndex = getCurrentSelectedIndex();
            mDataSource.exchange(leftIndex, rightIndex);
            exchange();
        } else {
            int leftIndex = findIndexById(mExchangeLeft);
            showLoading("", true, leftIndex, getPlayer(leftIndex));
            release(left, false);
            mDataSource.exchange(leftIndex, rightIndex);
            exchange();
        }
    }

    /**
     * Starts right's video, looked up after the swap, then clears the pair.
     */
    private void exchange() {
        startVideo(mExchangeRight);
        mExchangeLeft = null;
        mExchangeRight = null;
    }

    /**
     * In integrated view, and unless the group check is requested, only the selected index counts
     * as on screen. Otherwise the index must fall in the current group's window, computed as in
     * startGroup: with 4 screens, 6 items and group 1, indices 2 to 5 are on screen.
     */
    public boolean isInScreen(int index, boolean isInScreenGroup) {
        int screenSize = mWindowController.getSurfaceViewContainer().size();
        if (mWindowController.isIntegrate() && !isInScreenGroup) {
            return mDataSource.getCurrentSelectedIndex() == index;
        } else {
            int count = mDataSource.getCount();
            int screenCount = mScreenType.getScreenNum();
            int start = mDataSource.getCurrentGroupIndex() * screenCount;
            int end;
            if ((mDataSource.getCurrentGroupIndex() + 1) * screenCount > count) {
                start -= (screenCount - count % screenCount);
                if (start <= 0) {
                    start = 0;
                }
                end = count;
            } else {
                end = (mDataSource.getCurrentGroupIndex() + 1) * screenCount;
            }
            return index >= start && index < end;
        }
    }

    public boolean isInScreen(UniqueId id) {
        return isInScreen(findIndexById(id), false);
    }

    public boolean isInScreen(UniqueId id, boolean isInScreenGroup) {
        return isInScreen(findIndexById(id), isInScreenGroup);
    }

    /**
     * Kept for the next bindScreen and applied at once if a window controller already exists.
     */
    public void setAspectRatio(float ratio) {
        Log.d("aspectRatio", "aspectRatio : " + ratio);
        mAspectRatio = ratio;
        if (mWindowController != null) {
            mWindowController.setAspectRatio(ratio);
        }
    }

    public void setSelectedBorderWidth(int width) {
        if (mWindowController != null) {
            mWindowController.setSelectedBorderWidth(width);
        }
    }

    public void setSelectedBorderColor(int color) {
        if (mWindowController != null) {
            mWindowController.setSelectedBorderColor(color);
        }
    }

    /**
     * Each call asks SdkManager for its command interface.
     */
    protected Command getCommand() {
        return SdkManager.get().command();
    }

    protected CmdDeviceInfo setupCmdDeviceInfo(Device device) {
        CmdDeviceInfo mCmdDeviceInfo = new CmdDeviceInfo();
        mCmdDeviceInfo.setDevice_id(device.getDeviceId());
        mCmdDeviceInfo.setDevice_type(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
        mCmdDeviceInfo.setLive_type(LiveType.NORMAL);
        mCmdDeviceInfo.setDevice_name("admin");
        mCmdDeviceInfo.setDevice_pass("admin");
        return mCmdDeviceInfo;
    }

    /**
     * Carries only the channel number and the PTZ code.
     */
    protected PtzCtrlRequest setupPTZCtrlRequest(int channelNo, PTZ ptz){
        PtzCtrlRequest request = new PtzCtrlRequest();
        request.setCh_no(channelNo);
        request.setCode(ptz);
        return request;
    }

    /**
     * Picks the device and channel from the selection: channel 1 for Device data, and the item's
     * own channel for Channel and MultiChannel data. Other types, and a selection at or past the
     * item count, return. The command is sent only when DeviceHelper.isMyDevice holds or share
     * permission grants live control. It runs on a new thread, and its result is only logged.
     */
    public void ptzCtrl(PTZ ptz) {
        if (mDataSource!= null){
            PtzCtrlRequest ptzCtrlRequest;
            Device device;
            if (mDataSource.getDataType() == DataType.Device) {
                if (mDataSource.getCurrentSelectedIndex() >= mDataSource.getCount()) {
                    return;
                }
                device = (Device) mDataSource.get(mDataSource.getCurrentSelectedIndex());
                ptzCtrlRequest = setupPTZCtrlRequest(1,ptz);
            } else if (mDataSource.getDataType() == DataType.Channel) {
                if (mDataSource.getCurrentSelectedIndex() >= mDataSource.getCount()) {
                    return;
                }
                device = mContentController.getPlayDevice();
                ptzCtrlRequest = setupPTZCtrlRequest(((Channel)mDataSource.get(mDataSource.getCurrentSelectedIndex())).getChannel(),ptz);
            } else if (mDataSource.getDataType() == DataType.MultiChannel) {
                if (mDataSource.getCurrentSelectedIndex() >= mDataSource.getCount()) {
                    return;
                }
                device = mContentController.getPlayDevice();
                ptzCtrlRequest = setupPTZCtrlRequest(((MultiChannel)mDataSource.get(mDataSource.getCurrentSelectedIndex())).getChannel(),ptz);
            } else {
                return;
            }
            LogUtil.e("OnTouch","ptzCtrlRequest: " + ptzCtrlRequest + "device:" + device);
            if (DeviceHelper.isMyDevice(device) || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device))) {
                getCommand()
                        .ptzCtrl(setupCmdDeviceInfo(device), ptzCtrlRequest)
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                               LogUtil.e("OnTouch",e);
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                LogUtil.e("OnTouch","ptzCtrl onSuccess");
                            }
                        });
            }
        }
    }

    /**
     * Applies to the player of the integrated slot, so it only makes sense in integrated view.
     */
    public void dragAndScale(boolean isTouched,PointF dragPoint,PointF scalePoint, float scalef) {
        VelravikPlayer player = getDanaPlayer(mWindowController.getIntegrateIndex());
        player.setDragAndScaleBound(isTouched,dragPoint,scalePoint, scalef);
    }

    /**
     * Device data queries channel 1 of the id's device. Channel data queries only when a single
     * channel plays. MultiChannel data queries only for a 1x1 grid. Grids skip the query because
     * no single orientation applies.
     */
    public void syncFlips(UniqueId id) {
        if (mDataSource.getDataType() == DataType.Device) {
            syncFlips((Device) mDataSource.get(findIndexById(id)), 1);
        } else if (mDataSource.getDataType() == DataType.Channel) {
            int[] numbers = (int[]) id.getUniqueId();
            if (numbers.length == 1) {
                syncFlips(mContentController.getPlayDevice(), numbers[0]);
            }
        } else if (mDataSource.getDataType() == DataType.MultiChannel) {
            int[][] numbers = (int[][]) id.getUniqueId();
            int rows = numbers.length;
            int columns = numbers[0].length;
            if (rows == 1 && columns == 1) {
                syncFlips(mContentController.getPlayDevice(), numbers[0][0]);
            }
        }
    }

    /**
     * Queries the flip on a new thread and, on the main thread, stores it both as
     * mCameraOrientation and on the device. Later PTZ swipes then use it.
     */
    public void syncFlips(final Device device, int channel) {
        SdkManager.get().command().getFlip(MediaController.setupCmdDeviceInfo(device), setupGetFlipRequest(device, channel))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaController.DefaultSubscriber<GetFlipResponse>() {
                    @Override
                    public void onNext(GetFlipResponse getFlipResponse) {
                        FlipType flipType = getFlipResponse.getFlip_type();
                        setCameraOrientation(flipType);
                        device.setFlipType(flipType);
                    }
                });
    }

    private GetFlipRequest setupGetFlipRequest(Device device, int channel) {
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(channel);
        return request;
    }

    /**
     * Read by the drag and pinch handler on each gesture.
     */
    public void setCanScale(boolean canScale) {
        isCanScale = canScale;
    }

    /**
     * Shows or hides the loading view of the id's slot.
     */
    public void setOnLoading(UniqueId id, String url, boolean showLoading) {
        int index = findIndexById(id);
        mWindowController.setOnLoading(index, url, showLoading);
    }

    /**
     * Kept for the next bindScreen and applied at once if a window controller already exists.
     */
    public void setProportion(float widthProportion, float heightProportion) {
        mWidthProportion = widthProportion;
        mHeightProportion = heightProportion;
        if (mWindowController != null) {
            mWindowController.setProportion(mWidthProportion, mHeightProportion);
        }
    }

    /**
     * Needs the ContentController, so it must be called after setSource.
     */
    public void setSilence(boolean isSilence) {
        mContentController.setSilence(isSilence);
    }

    /**
     * Only Local data responds: volume 0 mutes and 0.5 on both channels unmutes. Other data types
     * and a null id do nothing here.
     */
    public void setSilence(UniqueId id, boolean isSilence) {
        if (id != null) {
            if (mDataSource.getDataType() == DataType.Local) {
                if (mMediaPlayer != null) {
                    if (isSilence) {
                        mMediaPlayer.setVolume(0, 0);
                    } else {
                        mMediaPlayer.setVolume(0.5f,0.5f);
                    }
                }
            }
        }
    }

    /**
     * The callback is handed to the ContentController, so it must be set after setSource.
     */
    public void setAudioDataCallback(RecordCallback recordCallback) {
        mContentController.setRecordCallback(recordCallback);
    }

    // 屏幕触摸回调
    OnScreenTouchListener onScreenTouchListener;

    /**
     * This listener hears PTZ swipes only after the command has been sent in integrated view.
     */
    public void setOnScreenTouchListener(OnScreenTouchListener onScreenTouchListener) {
        this.onScreenTouchListener = onScreenTouchListener;
    }

    public void setCardPlay(boolean isCardPlay) {

    }

    public void setCardPlay(UniqueId id, boolean isCardPlay) {

    }

    public void notifySplayerOnNotVipTime(UniqueId id, boolean isOnlyButton) {

    }

    public void notifySplayerOnNotVipTip(UniqueId id) {

    }
}
