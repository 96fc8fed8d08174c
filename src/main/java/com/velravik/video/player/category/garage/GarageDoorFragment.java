/*
 * Shows the live video of one garage-door device and lets the user mute, talk, capture, record,
 * open alarm messages and toggle the door, from portrait or landscape controls. onCreateView binds
 * the views, then initData resolves the device and builds the presenters, and initView sizes the
 * player and shows only the controls that the owner or the share permissions allow. Playback first
 * starts when the entry animation ends, and onResume restarts it only after that has happened. The
 * presenters report back through the show methods, which update shared flags such as isRecording,
 * isSilence and recordState that onClick reads in turn, while onConfigurationChanged re-lays out
 * every view for the new orientation.
 */
package com.velravik.video.player.category.garage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.UniqueId;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.mainpage.adapter.IpcListAdapter;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.bean.VideoQualityExtendData;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.VideoBaseFragment;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc.VideoFragment;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;
import com.velravik.video.player.presenter.IActionPresenter;
import com.velravik.video.player.presenter.IOtherPresenter;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.ActionPresenter;
import com.velravik.video.player.presenter.impl.OtherPresenter;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.TransitionListenerAdapter;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.IOtherView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.VideoSettingView;
import com.tbruyelle.rxpermissions.Permission;

import java.io.File;
import java.util.LinkedList;

/**
 * The host activity must be a VideoBaseActivity, because initData registers for capture broadcasts
 * through that cast; setExtraAlpha further requires it to be a VideoActivity.
 */
public class GarageDoorFragment extends VideoBaseFragment implements ILivePlayView, IPlayerGestureView, IOtherView, OnCaptureBroadcastListener, MobilePlayNotifyView {
    @BindView(R.id.view_content)
    RelativeLayout content_view;
    @BindView(R.id.layout_video_player_title_layout)
    RelativeLayout videoTitleLayout;
    @BindView(R.id.layout_video_land_bottom)
    RelativeLayout LSBottom;
    @BindView(R.id.layout_video_orientation_title)
    RelativeLayout LSTitle;
    @BindView(R.id.layout_video_controller_bottom_layout)
    LinearLayout controlBottomLayout;
    @BindView(R.id.layout_video_controller_top_layout)
    LinearLayout controlTopLayout;
    @BindView(R.id.layout_video_record_time_layout)
    LinearLayout recordTimerLayoutInclude;
    @BindView(R.id.layout_video_record_time_land)
    LinearLayout LSRecordTimerLayout;
    @BindView(R.id.video_divider_1)
    View divideView;
    @BindView(R.id.video_land_flag)
    TextView videoLandFlag;
    @BindView(R.id.layout_video_play_layout)
    RelativeLayout playerZoneLayout;
    @BindView(R.id.video_player_layout)
    RelativeLayout playerLayout;
    @BindView(R.id.layout_bottom)
    RelativeLayout videoBottom;
    @BindView(R.id.video_record_time)
    TextView videoRecordTime;
    @BindView(R.id.video_record_time_land)
    TextView videoRecordTimeLand;
    @BindView(R.id.video_player)
    SPlayer sPlayer;
    @BindView(R.id.video_thumbnail)
    ImageView videoThumbnail;



    @BindView(R.id.video_time)
    TextView videoTime;
    @BindView(R.id.video_week)
    TextView videoWeek;
    @BindView(R.id.layout_video_land_switch)
    ImageView layoutVideoLandSwitch;
    @BindView(R.id.video_land_scale)
    ImageView land_scale;
    @BindView(R.id.video_land_name)
    TextView videoLandName;
    @BindView(R.id.video_land_back)
    ImageView videoLandBack;
    @BindView(R.id.video_land_list)
    ImageView videoLandList;
    @BindView(R.id.video_land_share)
    ImageView videoLandShare;
    @BindView(R.id.video_land_audio)
    ImageView videoLandAudio;
    @BindView(R.id.video_land_more)
    ImageView videoLandMore;

    @BindView(R.id.fill_of_screen_below)
    View fillOfScreenBottom;
    @BindView(R.id.fill_of_screen_right)
    View fillOfScreenRight;
    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;

    @BindView(R.id.screen_shot_iv)
    ImageView mScreenShotIv;
    @BindView(R.id.screen_video_iv)
    View mScreenVideoV;
    @BindView(R.id.screen_fl)
    View mScreenV;
    @BindView(R.id.screen_shot_mask)
    ImageView mScreenShotMask;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;

    /**
     * for garage
     */
    @BindView(R.id.garage_audio)
    ImageView garageAudio;
    @BindView(R.id.garage_capture)
    ImageView garageCapture;
    @BindView(R.id.garage_message)
    ImageView garageMessage;
    @BindView(R.id.garage_scale)
    ImageView garageScale;
    @BindView(R.id.garage_record)
    ImageView garageRecord;
    @BindView(R.id.garage_switch)
    ImageView garageSwitch;
    @BindView(R.id.garage_talk)
    ImageView garageTalk;

    /**
     * Path of the last recording, set by showRecordState; opened when the preview is tapped after
     * a recording.
     */
    private String recordPath;
    /**
     * Path of the last capture, set by the capture broadcast; opened in the gallery when the
     * preview is tapped after a capture.
     */
    private String capturePath;
    /**
     * True after a capture click and false after a record click or a pause; decides both whether a
     * capture preview appears and what a preview tap opens.
     */
    private boolean isCapture;
    private boolean isClickRecord;  //正在执行录像功能
    /**
     * Only ever set to RUNNING or IDLE, as mapped by showVideoState.
     */
    MediaState mediaState;
    /**
     * RUNNING or IDLE as mapped by showAudioState; the record click reads it to decide whether
     * audio must be started.
     */
    private MediaState audioState;
    MediaState recordState;
    /**
     * While recording, true means the audio stream is kept running but muted.
     */
    private boolean isSilence;
    /**
     * Becomes true once the entry animation has started playback; onResume restarts the player
     * only when it is set.
     */
    private boolean isEnter;
    View rootView;
    IActionPresenter actionPresenter;


    Device device;
    String device_id;
    VideoDataType dataType;
    @BindView(R.id.video_type)
    ImageView videoType;
    IOtherPresenter otherPresenter;
    IVideoPresenter videoPresenter;
    int from;
    /**
     * Starts as 1, which is Configuration.ORIENTATION_PORTRAIT, and is refreshed in
     * onConfigurationChanged.
     */
    int orientation = 1;
    private VideoSettingView mVideoSettingView;


    /**
     * Views are bound before initData because it writes to sPlayer and videoLandName, and initView
     * runs after initData because its visibility checks read the device that initData loads. The
     * inflated root is not attached to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_garage, null);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume isEnter is still false, so playback waits for the entry animation to
        // call animationEnd; later resumes, after onPause released the player, restart it here.
        if (isEnter) {
            resumePlayer();
        }
        // Starts the clock updates delivered to showPhoneTime; onPause cancels them.
        otherPresenter.getPhoneTime(getActivity());
        // On a mobile network the notify countdown is started, so the mobile-network tip can later
        // appear through showNotifyView.
        if (mobilePlayNotifyPre.checkIsMobileNet()) {
            mobilePlayNotifyPre.countTime3sShowNotify();
        }
    }

    /**
     * data init
     */
    private void initData() {
        // The arguments must carry device_id and data_type; a missing from_list reads as 0, which
        // selects the shared-element path in setTransitionListener.
        device_id = this.getArguments().getString("device_id");
        dataType = (VideoDataType) this.getArguments().getSerializable("data_type");
        from = getArguments().getInt("from_list");
        // Giving the player the device id as its transition name lets a shared-element transition
        // keyed by the same id land on it.
        sPlayer.setTransitionName(device_id);

        // The device must already be in DeviceCache; a null result makes the next line throw
        // NullPointerException.
        device = DeviceCache.getInstance().getDevice(device_id);
        videoLandName.setText(device.getAlias());

        UserCache.getCache();
        otherPresenter = new OtherPresenter(this);
        // The video presenter drives sPlayer for this data type and reports back through the show
        // state methods; the action presenter sends door commands for this device id.
        videoPresenter = new VideoPresenter(this, dataType, sPlayer);
        videoPresenter.setData(device_id);
        mobilePlayNotifyPre = new MobilePlayNotifyPreImpl(this);
        // Subscribed here and unsubscribed in onDestroy.
        mobilePlayNotifyPre.subscribeNetChange();
        actionPresenter = new ActionPresenter(device_id);

        ((VideoBaseActivity) getActivity()).setOnCaptureBroadcastListener(this);
    }

    private void initView() {
        videoLandList.setVisibility(View.GONE);
        videoLandShare.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // The player is full screen width at 16:9, e.g. a 1080 px width gives 1080 * 9 / 16 = 607
        // px height after integer division.
        ViewGroup.LayoutParams playerLayoutViewLp = playerLayout.getLayoutParams();
        playerLayoutViewLp.width = width;
        playerLayoutViewLp.height = playerLayoutViewLp.width * 9 / 16;
        playerLayout.setLayoutParams(playerLayoutViewLp);

        // The surrounding zone is a square of screen width, leaving space below the 16:9 player;
        // setOrientation restores these same sizes when returning to portrait.
        ViewGroup.LayoutParams playerViewLp = playerZoneLayout.getLayoutParams();
        playerViewLp.width = width;
        playerViewLp.height = width;
        playerZoneLayout.setLayoutParams(playerViewLp);

        /**
         * for garage door
         */
        if (isShowGarageControlSwitch()) {
            // Each garage control is shown to the device owner, or to a shared user holding the
            // matching permission: door control for the switch, alarm push for messages and talk
            // for talkback.
            garageSwitch.setVisibility(View.VISIBLE);
        } else {
            garageSwitch.setVisibility(View.GONE);
        }
        if (isShowMessage()) {
            garageMessage.setVisibility(View.VISIBLE);
        } else {
            garageMessage.setVisibility(View.GONE);
        }
        if (isShowTalkback())
            garageTalk.setVisibility(View.VISIBLE);
        else
            garageTalk.setVisibility(View.GONE);

        setTransitionListener();
    }

    /**
     * Checks ownership first, then the share permission; onSingleClick and setOrientation call it
     * again to decide whether the landscape switch is shown.
     */
    private boolean isShowGarageControlSwitch() {
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        } else if (DeviceSharePermissionHelper.isGivenGarageControlPermission(device)) {
            return true;
        }
        return false;
    }

    private boolean isShowMessage() {
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        } else if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(device)) {
            return true;
        }
        return false;
    }

    private boolean isShowTalkback() {
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        } else if (DeviceSharePermissionHelper.isGivenTalkPermission(device)) {
            return true;
        }
        return false;
    }

    /**
     * When from is 0 the menu animation waits for the window's shared-element enter transition to
     * end; any other value starts it immediately.
     */
    void setTransitionListener() {
        if (from == 0) {
            getActivity().getWindow().getSharedElementEnterTransition().addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    doAnimation();
                }
            });
        } else {
            doAnimation();
        }
    }

    /**
     * The bottom bar and the title slide in together; the title animation's listener sets up the
     * player when it starts and begins playback when it ends.
     */
    protected void doAnimation() {
        switchVideoMenuByAnimation(videoBottom, true, 1);
        AnimationUtil.switchVideoMenuByAnimation(getContext(), videoTitleLayout, true, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                /**
                 * for garage door
                 */
                initPlayer();
                // The loading indicator is shown only for a garage data type on an online device;
                // an offline device gets none.
                if (dataType == VideoDataType.GARAGE && device.getOnlineType() == OnlineType.ONLINE) {
                    sPlayer.showLoading(new UniqueId.DeviceId(device_id));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background turns black once the slide-in finishes, then animationEnd starts
                // playback.
                content_view.setBackgroundColor(0xff000000);
                animationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * isEnter is set after playback starts, so every later onResume knows it must restart the
     * player itself.
     */
    protected void animationEnd() {
        resumePlayer();
        isEnter = true;
    }


    /**
     * Fixes the 16:9 ratio that setOrientation's layout math assumes and binds the player to a
     * single screen.
     */
    private void initPlayer() {
        sPlayer.setAspectRatio(16.0f / 9.0f);
        sPlayer.bindScreen(ScreenType.One);
    }

    /**
     * Runs on entry and again on each resume after onPause has released the player, so prepare and
     * start are both repeated every time.
     */
    private void resumePlayer() {
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }


    @Override
    public void showVideoState(String reason, MediaState state) {
        // Every state report sets sensor orientation, which replaces any landscape or portrait
        // request made by the scale buttons; the activity can be null if the callback arrives
        // after detach.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // STARTED and RUNNING both count as running; START_FAIL shows a toast and then falls
        // through to the idle handling that every other state gets.
        switch (state) {
            case STARTED:
            case RUNNING:
                mediaState = MediaState.RUNNING;
                playerZoneLayout.setKeepScreenOn(true); //保持屏幕常亮
                videoThumbnail.setVisibility(View.GONE);  //隐藏缩略图
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.video_start_failure);
            default:
                mediaState = MediaState.IDLE;
                playerZoneLayout.setKeepScreenOn(false);
                break;
        }
    }

    @Override
    public void showAudioState(MediaState state) {
        int resId = com.velravik.superapp.R.drawable.voice_off;
        int landResId = com.velravik.superapp.R.drawable.voice_off_white;
        // The icons default to off, so START_FAIL and every other inactive state end with the off
        // icons.
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                // Audio that a record click started is muted at once through setSilence(true), so
                // it keeps running while silenced and its icon stays off.
                if (isRecording && audioStartByRecord) {
                    setSilence(true);
                }
                audioState = MediaState.RUNNING;
                // While recording the icon follows isSilence; outside a recording any active audio
                // shows the on icon.
                if (isSilence && isRecording) {
                    resId = com.velravik.superapp.R.drawable.voice_off;
                    landResId = com.velravik.superapp.R.drawable.voice_off_white;
                } else {
                    resId = com.velravik.superapp.R.drawable.voice;
                    landResId = com.velravik.superapp.R.drawable.voice_white;
                }
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.audio_start_failure);
            default:
                audioState = MediaState.IDLE;
                break;
        }
        garageAudio.setImageResource(resId);
        videoLandAudio.setImageResource(landResId);
    }

    /**
     * Pushes the flag to the presenter and redraws both audio icons; the on icon appears only when
     * not silenced and a recording is in progress, e.g. setSilence(false) with isRecording false
     * still shows the off icons.
     */
    void setSilence(boolean silence) {
        isSilence = silence;
        videoPresenter.setIsSilence(isSilence);
        int resId;
        int landResId;
        if (!isSilence && isRecording) {
            resId = com.velravik.superapp.R.drawable.voice;
            landResId = com.velravik.superapp.R.drawable.voice_white;
        } else {
            resId = com.velravik.superapp.R.drawable.voice_off;
            landResId = com.velravik.superapp.R.drawable.voice_off_white;
        }
        garageAudio.setImageResource(resId);
        videoLandAudio.setImageResource(landResId);
    }

    @Override
    public void showTalkState(MediaState state) {
        int color = R.drawable.video_control_circle;
        int resId = com.velravik.superapp.R.drawable.talkback;
        // STARTING, STARTED and RUNNING show the green circle with the white icon; START_FAIL
        // toasts and then falls through to the default circle and icon.
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                color = R.drawable.video_control_circle_green;
                resId = com.velravik.superapp.R.drawable.talkback_white;
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.talk_start_failure);
            default:
                break;
        }
        garageTalk.setImageResource(resId);
        garageTalk.setBackgroundResource(color);
    }

    @Override
    public void showRecordState(MediaState state, String time, String path) {
        // setOrientation reads recordState to decide whether the timer stays visible after
        // rotation, and a preview tap reads recordPath.
        recordState = state;
        this.recordPath = path;
        int landState = View.VISIBLE;
        int state1 = View.VISIBLE;
        int resId = com.velravik.superapp.R.drawable.stop;
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                // Once the recorder reports progress the pending click is consumed, so only a
                // click made while recording reaches the thumbnail branch at IDLE.
                isClickRecord = false;
                break;
            case IDLE:
                // At IDLE the recording has ended: audio that recording started is stopped only if
                // it is still silenced, so audio the user unmuted keeps playing, and silence is
                // then reset here and in the presenter.
                isRecording = false;
                if (audioStartByRecord && isSilence) {
                    videoPresenter.stopAudio();
                }
                audioStartByRecord = false;
                isSilence = false;
                videoPresenter.setIsSilence(false);
                // After a user-stopped recording the thumbnail path is derived from the video
                // path, e.g. a thumb path ending in clip.mp4 becomes clip.png, and the preview is
                // shown while isCapture is false, so tapping it opens the recording.
                if (isClickRecord) {
                    isClickRecord = false;
                    String userId = UserCache.getCache().getUser().getAccountName();
                    String picture = FileUtils.getRecordFileThumbPath(userId, path, ".mp4");
                    picture = picture.replace(".mp4", ".png");
                    otherPresenter.showThumbnail(picture, mScreenVideoV, mScreenV, mScreenShotIv, false);
                }
            // IDLE falls through to here as well, restoring the idle record icon and hiding the
            // timer; landscape uses INVISIBLE and portrait GONE.
            default:
                resId = com.velravik.superapp.R.drawable.video;
                state1 = View.GONE;
                landState = View.INVISIBLE;
                break;
        }
        videoRecordTime.setText(time);
        videoRecordTimeLand.setText(time);
        // Only the timer for the current orientation is updated; setOrientation syncs the other
        // one on rotation while recordState is RUNNING or STARTED.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recordTimerLayoutInclude.setVisibility(state1);
        } else {
            LSRecordTimerLayout.setVisibility(landState);
        }
        garageRecord.setImageResource(resId);
    }

    /**
     * Left empty; capture previews are driven by onCaptureBroadcastBack.
     */
    @Override
    public void showCaptureState(MediaState state, String path) {
    }

    @Override
    public void onCaptureBroadcastBack(String path) {
        // The path is always stored, but the preview appears only if the last click was capture
        // rather than record.
        capturePath = path;
        if (isCapture) {
            otherPresenter.showThumbnail(path, mScreenVideoV, mScreenV, mScreenShotIv,true);
        }
    }

    /**
     * The watcher, traffic, time-progress and list-holder callbacks below are left empty in this
     * screen.
     */
    @Override
    public void showWatcherCountView(int count, String[] arr) {

    }

    @Override
    public void hideWatcherCountView() {

    }

    @Override
    public void showTrafficView() {
    }

    @Override
    public void updateTrafficData(String data) {
    }

    @Override
    public void hideTrafficView() {
    }

    @Override
    public void showTimeProgress(long elapseTime) {
    }

    @Override
    public void showNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    /**
     * Dims and disables five action buttons together; the door switch and scale button are left
     * unchanged.
     */
    void setBaseAlpha(float v, boolean state) {
        garageAudio.setAlpha(v);
        garageTalk.setAlpha(v);
        garageMessage.setAlpha(v);
        garageRecord.setAlpha(v);
        garageCapture.setAlpha(v);
        garageAudio.setEnabled(state);
        garageTalk.setEnabled(state);
        garageMessage.setEnabled(state);
        garageRecord.setEnabled(state);
        garageCapture.setEnabled(state);
    }

    /**
     * Casting to VideoActivity throws ClassCastException for any other host; the activity's second
     * right image is hidden whatever the arguments are.
     */
    void setExtraAlpha(float v, boolean state) {
        garageMessage.setAlpha(v);
        ((VideoActivity) getActivity()).imageRightSecond.setVisibility(View.GONE);
        garageMessage.setEnabled(state);
    }


    @Override
    public void onSingleClick(String eventId) {
        videoLandList.setVisibility(View.GONE);
        // In landscape a tap toggles the title, the bottom bar and, when allowed, the door switch
        // in or out, with isLandDisappear recording the direction of the last toggle; in portrait
        // only the list icon is hidden.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLandDisappear) {
                isLandDisappear = false;
                switchVideoMenuByAnimation(LSTitle, true, 0);
                switchVideoMenuByAnimation(LSBottom, true, 1);
                if (isShowGarageControlSwitch())
                    switchVideoMenuByAnimation(layoutVideoLandSwitch, true, 2);

            } else {
                isLandDisappear = true;
                switchVideoMenuByAnimation(LSTitle, false, 0);
                switchVideoMenuByAnimation(LSBottom, false, 1);
                if (isShowGarageControlSwitch())
                    switchVideoMenuByAnimation(layoutVideoLandSwitch, false, 2);
            }
        }
    }

    /**
     * True while the landscape menus are hidden; setOrientation resets it because a rotation shows
     * the menus again.
     */
    boolean isLandDisappear;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read back from resources rather than from newConfig, and stored for
        // showRecordState and onSingleClick.
        orientation = getResources().getConfiguration().orientation;
        setOrientation(orientation);
        VideoFragment.toggleHideyBar(getActivity());
        // The mobile-network tip uses 14 sp text in landscape and 11 sp in portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvMobileTip.setTextSize(14);
        } else {
            tvMobileTip.setTextSize(11);
        }
    }

    private void setOrientation(int tagIndex) {
        isLandDisappear = false;
        // visiblity is VISIBLE only in portrait and isLand only in landscape; any other
        // orientation value leaves both GONE.
        int visiblity = View.GONE;
        int isLand = View.GONE;
        if (tagIndex == Configuration.ORIENTATION_PORTRAIT) {
            visiblity = View.VISIBLE;
        }
        if (tagIndex == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = View.VISIBLE;
        }
        ViewGroup.LayoutParams fillOfScreenRightLp = fillOfScreenRight.getLayoutParams();
        ViewGroup.LayoutParams fillOfCrubBelowLp = fillOfScreenBottom.getLayoutParams();

        // The filler sizes are scaled in place, so each branch undoes the other: landscape
        // multiplies height by 100 / 9 and width by 4, while portrait divides back with rounding
        // up. E.g. a height of 10 becomes 111, then (111 * 9 + 99) / 100 = 10, where plain 999 /
        // 100 would give 9; a width of 10 becomes 40 and then 10.
        if (tagIndex == Configuration.ORIENTATION_LANDSCAPE) {
            playerZoneLayout.setBackgroundColor(0xff000000);
            fillOfCrubBelowLp.height = fillOfCrubBelowLp.height * 100 / 9;
            fillOfScreenRightLp.width = fillOfScreenRightLp.width * 4;
        } else {
            playerZoneLayout.setBackgroundColor(getResources().getColor(R.color.colorcbccd2));
            fillOfCrubBelowLp.height = (fillOfCrubBelowLp.height * 9 + 99) / 100;
            fillOfScreenRightLp.width = fillOfScreenRightLp.width / 4;
        }
        fillOfScreenRight.setLayoutParams(fillOfScreenRightLp);
        fillOfScreenBottom.setLayoutParams(fillOfCrubBelowLp);

        LSTitle.setVisibility(isLand);
        LSBottom.setVisibility(isLand);

        if (isShowGarageControlSwitch())
            layoutVideoLandSwitch.setVisibility(isLand);
        else
            layoutVideoLandSwitch.setVisibility(View.GONE);

        // Timers are re-synced only while recording; otherwise they keep the GONE or INVISIBLE
        // value set by showRecordState.
        if (recordState == MediaState.RUNNING || recordState == MediaState.STARTED) {
            recordTimerLayoutInclude.setVisibility(visiblity);
            LSRecordTimerLayout.setVisibility(isLand);
        }
        // In portrait isLand is GONE, so the list icon is hidden; landscape leaves it as it was.
        if (tagIndex == Configuration.ORIENTATION_PORTRAIT) {
            videoLandList.setVisibility(isLand);
        }
        videoTitleLayout.setVisibility(visiblity);
        controlTopLayout.setVisibility(visiblity);
        controlBottomLayout.setVisibility(visiblity);
        divideView.setVisibility(visiblity);

        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams playerLayoutLv = playerZoneLayout.getLayoutParams();
        ViewGroup.LayoutParams playerLayoutViewLv = playerLayout.getLayoutParams();
        ViewGroup.LayoutParams sPlayerLv = sPlayer.getLayoutParams();
        // Portrait restores initView's sizes: a 16:9 player of screen width inside a square zone.
        if (tagIndex == Configuration.ORIENTATION_PORTRAIT) {
            playerZoneLayout.setBackgroundColor(getResources().getColor(R.color.colorcbccd2));
            playerLayoutViewLv.width = metrics.widthPixels;
            playerLayoutViewLv.height = playerLayoutViewLv.width * 9 / 16;

            playerLayoutLv.width = metrics.widthPixels;
            playerLayoutLv.height = metrics.widthPixels;
        } else {
            // Landscape fills the screen, but on a screen wider than 16:9 the player is narrowed
            // so it stays 16:9 at full height. E.g. 2340 x 1080: 2340 / 1080 = 2.17 > 1.78, so
            // scaleX = (1080 * 16 / 9) / 2340 = 1920 / 2340 and the player is 1920 px wide.
            // Narrower screens keep scaleX = 1 and use the full width.
            playerZoneLayout.setBackgroundColor(0xff000000);
            float screenHeight = Utils.screenHeight(getContext());
            float screenWidth = Utils.screenWidth(getContext());
            float s = screenWidth / screenHeight;
            float s2 = 16f / 9;
            float scaleX = 1;
            if (s > s2) {
                scaleX = (screenHeight * 16 / 9) / screenWidth;
            }
            sPlayerLv.width = (int) (metrics.widthPixels * scaleX);

            playerLayoutViewLv.width = metrics.widthPixels;
            playerLayoutLv.width = metrics.widthPixels;

            playerLayoutLv.height = metrics.heightPixels;
            playerLayoutViewLv.height = metrics.heightPixels;
            sPlayerLv.height = metrics.heightPixels;
        }
        sPlayer.setLayoutParams(sPlayerLv);
        playerLayout.setLayoutParams(playerLayoutViewLv);
        playerZoneLayout.setLayoutParams(playerLayoutLv);
    }

    @Override
    public void onDoubleClick() {
    }

    private boolean isRecording;
    private boolean audioStartByRecord;

    /**
     * Talkback starts only after RECORD_AUDIO is granted through the checkPermission call made by
     * the talk click.
     */
    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        videoPresenter.clickTalk();
    }

    /**
     * Handles both the portrait garage buttons and the landscape overlay buttons; paired ids such
     * as garage_audio and video_land_audio share one case, so both layouts behave the same.
     */
    @OnClick({R.id.garage_audio, R.id.garage_capture, R.id.garage_message, R.id.garage_scale, R.id.garage_record, R.id.garage_switch, R.id.garage_talk,
            R.id.video_land_back, R.id.layout_video_land_switch, R.id.video_land_scale, R.id.video_land_more, R.id.video_land_audio, R.id.screen_fl,
            R.id.img_cancle_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancle_notify:
                if (mobileTipRl.getVisibility() == View.VISIBLE) {
                    AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
                }
                break;
            case R.id.garage_audio:
            case R.id.video_land_audio:
                // During a recording the audio button only toggles silence and leaves the audio
                // stream running; otherwise the presenter starts or stops audio.
                if (isRecording) {
                    setSilence(isSilence = !isSilence);
                    break;
                }
                videoPresenter.clickAudio();
                break;
            case R.id.garage_talk:
                checkPermission(3, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.garage_capture:
                // isCapture makes the next broadcast path show a preview and makes a preview tap
                // open the gallery.
                isCapture = true;
                otherPresenter.showMask(mScreenShotMask);
                videoPresenter.capture();
                break;
            case R.id.garage_message:
                WarningMessageActivity.startActivity(getContext(), device_id);
                break;
            case R.id.garage_scale:
                // Forcing landscape locks the orientation until showVideoState switches it back to
                // sensor mode.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.garage_record:
                // isRecording is set on every record click, whether starting or stopping, and
                // showRecordState clears it at IDLE. Audio is started alongside when not running,
                // and audioStartByRecord lets showAudioState mute it and showRecordState stop it
                // afterwards.
                isCapture = false;
                isClickRecord = true;
                videoPresenter.clickRecord();
                isRecording = true;
                if (audioState != MediaState.RUNNING) {
                    videoPresenter.startAudio();
                    audioStartByRecord = true;
                }
                break;
            case R.id.garage_switch:
            case R.id.layout_video_land_switch:
                // The open state is held only in mIsOpen, which starts closed and is flipped
                // before the command is sent. The same command value 0 goes out in both
                // directions, and both switch buttons turn green for open and red for closed.
                setIsOpen(!isOpen());
                actionPresenter.controlGarageDoor(0);
                syncSwitchState(isOpen());
                break;
            case R.id.video_land_back:
            case R.id.video_land_scale:
                // Both the landscape back and scale buttons return to portrait through the same
                // listener and delayed message as the portrait scale button.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.video_land_more:
                onClickVideoSettings();
                break;
            case R.id.screen_fl:
                // A preview tap opens whichever media was produced last. A capture is put at the
                // head of the shared cachedMedias list, so indexOf returns 0 and the gallery opens
                // on it; a recording opens the alarm-record player with recordPath.
                if (isCapture) {
                    if (VelravikApplication.cachedMedias == null) {
                        VelravikApplication.cachedMedias = new LinkedList<>();
                    }

                    Uri uri = Uri.fromFile(new File(capturePath));
                    Media media = new Media(uri);
                    media.setMediaType(MediaType.IMAGE);
                    VelravikApplication.cachedMedias.addFirst(media);

                    Intent intent = new Intent(getContext(), GalleryExplore.class);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.cachedMedias.indexOf(media));
                    getActivity().startActivity(intent);
                } else {
                    LocalAlarmRecordActivity.startActivity(getContext(),recordPath, VideoDataType.RECORD,recordPath);
                }
                break;
        }
    }

    /**
     * The settings overlay is created and added to the activity once, then reused. If the device
     * has no VideoQualityExtendData, the quality saved in the VIDEO_CONFIG preferences under the
     * device id, or 60 if none is saved, is cached on the device so later calls skip the lookup.
     */
    public void onClickVideoSettings() {
        if (mVideoSettingView == null) {
            mVideoSettingView = new VideoSettingView(getContext());
            getActivity().addContentView(mVideoSettingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (device.getExtendData() == null
                || !(device.getExtendData() instanceof VideoQualityExtendData)) {
            int quality = ContextUtil.get().getContext()
                    .getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                    .getInt(device.getDeviceId(), 60);
            device.setExtendData(new VideoQualityExtendData(quality));
        }
        mVideoSettingView.setVideoQuality(device, ((VideoQualityExtendData) (device.getExtendData())).getQuality(), false);
        mVideoSettingView.syncFlips(device);
        mVideoSettingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isCapture and dismissing the preview keeps a capture preview from outliving the
        // pause. The player is released, so onResume must prepare it again, and the notify
        // countdown is reset to 3.
        isCapture = false;
        otherPresenter.dismissThumbnailWithNoAnim();
        otherPresenter.cancelPhoneTime();
        videoPresenter.release();
        mobilePlayNotifyPre.setNotifyTime(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the network-change subscription made in initData.
        mobilePlayNotifyPre.unsubscribeNetChange();
    }

    /**
     * The portrait switch and the landscape switch each use their own drawable of the matching
     * color.
     */
    private void syncSwitchState(boolean isOpen) {
        if (isOpen) {
            garageSwitch.setBackgroundResource(R.drawable.video_control_circle_green);
            layoutVideoLandSwitch.setBackgroundResource(R.drawable.video_control_circle_green_tran);
        } else {
            garageSwitch.setBackgroundResource(R.drawable.video_control_circle_red);
            layoutVideoLandSwitch.setBackgroundResource(R.drawable.video_control_circle_red_tran);
        }
    }

    /**
     * Local door state only; nothing here reads it from the device.
     */
    private boolean mIsOpen = false;

    private boolean isOpen() {
        return mIsOpen;
    }

    private void setIsOpen(boolean isOpen) {
        this.mIsOpen = isOpen;
    }

    @Override
    public void showPhoneTime(String time, String week) {
        // Called repeatedly while the clock updates run between onResume and onPause.
        videoTime.setText(time);
        videoWeek.setText(week);
    }

    /**
     * Created in initData and used from onResume through onDestroy.
     */
    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;

    @Override
    public void showNotifyView() {
        Log.e("MOBILETIP", "showNotifyView");
        // Animates in only from GONE, so repeated calls while the tip is shown do nothing.
        if (mobileTipRl.getVisibility() == View.GONE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, true, 1);
        }
    }

    @Override
    public void cancelNotifyView() {
        Log.e("MOBILETIP", "cancelNotifyView");
        // A dismissal here resets the countdown to 3, as onPause does; the img_cancle_notify click
        // hides the tip without resetting it.
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
            mobilePlayNotifyPre.setNotifyTime(3);
        }
    }

    @Override
    public void cancelNotifyView(IpcListAdapter.IPCViewHolder holder) {
    }
}
