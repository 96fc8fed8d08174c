/*
 * Runs a live doorbell video stream in a fragment and connects its buttons for recording,
 * snapshots, audio, talk, rotation and video quality to the video and other presenters.
 * onCreateView binds the views, then initData reads the arguments, looks up the cached device,
 * builds the presenters and registers the network and Wi-Fi listeners, and only then does initView
 * size the player, because sizing needs the device. After that, onResume starts the stream and the
 * presenter reports back through the show*State callbacks, which update icons and the shared
 * flags. Those flags (isRecording, isSilence, audioStartByRecord, isClickRecord, isCapture) tie
 * recording, audio and thumbnails together across clicks and callbacks. onPause releases the
 * stream and onDestroy removes both listeners.
 */
package com.velravik.video.player.category.doorbell;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;
import app.SuspendManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.player.SPlayer;
import com.velravik.player.content.MediaController;
import com.velravik.player.content.UniqueId;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.mainpage.adapter.IpcListAdapter;
import com.velravik.video.player.bean.VideoQualityExtendData;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.VideoBaseFragment;
import com.velravik.video.player.category.ipc.PortraitVideoActivity;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;
import com.velravik.video.player.presenter.IOtherPresenter;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.OtherPresenter;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.TransitionListenerAdapter;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.VideoSettingView;
import com.tbruyelle.rxpermissions.Permission;

import java.io.File;
import java.util.LinkedList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The four interfaces let VideoPresenter, the host activity's capture broadcast and
 * MobilePlayNotifyPreImpl call back into this fragment to update the UI.
 */
public class DoorBellFragment extends VideoBaseFragment implements
        ILivePlayView, IPlayerGestureView, OnCaptureBroadcastListener, MobilePlayNotifyView {
    /**
     * Passed unchanged to VideoPresenter in initData.
     */
    VideoDataType dataType;
    View rootView;
    Device device;
    /**
     * Read from the "from" argument and compared with FROM_VISITOR to pick the visitor layout.
     */
    int from;
    String device_id;
    IOtherPresenter otherPresenter;

    /**
     * When "from" equals this value, the hang-up button is shown, the talk and hang-up buttons get
     * green and red circles, and the talk layout is hidden once talk starts.
     */
    public static final int FROM_VISITOR = 2000;
    @BindView(R.id.video_player_layout)
    RelativeLayout videoPlayerLayout;
    @BindView(R.id.video_player)
    SPlayer sPlayer;

    @BindView(R.id.video_thumbnail)
    ImageView videoThumbnail;
    /**
     * Last record state that showRecordState received.
     */
    MediaState recordState;
    /**
     * Set only by showTalkState; onResume reads it to restart talk after the stream is restarted.
     */
    private MediaState talkState;
    /**
     * Set only by showAudioState; record and talk clicks read it so they start audio only when it
     * isn't already running.
     */
    private MediaState audioState;


    @BindView(R.id.video_scale)
    ImageView videoScale;
    @BindView(R.id.layout_door_bell_controller)
    LinearLayout videoBottom;
    @BindView(R.id.bell_record)
    ImageView videoRecord;
    @BindView(R.id.bell_capture)
    ImageView videoCapture;
    @BindView(R.id.video_audio)
    ImageView videoAudio;
    @BindView(R.id.video_talk)
    ImageView videoTalk;
    @BindView(R.id.video_hand)
    ImageView videoHandle;

    @BindView(R.id.video_record_time)
    TextView videoRecordTime;
    @BindView(R.id.layout_video_record_time_layout)
    LinearLayout videoRecordTimeLayout;

    @BindView(R.id.screen_fl)
    View mScreenV;
    @BindView(R.id.screen_video_iv)
    View mScreenVideoV;

    @BindView(R.id.screen_shot_iv)
    ImageView mScreenShotIv;

    @BindView(R.id.screen_shot_mask)
    ImageView mScreenShotMask;

    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;
    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;

    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;


    /**
     * 0 means the fragment was opened with a shared-element transition, so the menu animation
     * waits for that transition to end.
     */
    int fromList;


    private String capturePath;
    private String recordPath;
    /**
     * Silent flag sent to the presenter; the audio button toggles it only while recording.
     */
    private boolean isSilence;
    /**
     * True when a record click started audio; the IDLE record state then stops that audio again.
     */
    private boolean audioStartByRecord;
    /**
     * Set by the record click and cleared by STARTED, so it is true at IDLE only when a second
     * click stopped the recording, which is when the thumbnail is shown.
     */
    private boolean isClickRecord;
    private boolean isRecording;
    /**
     * True after a snapshot click; onCaptureBroadcastBack shows a thumbnail and the thumbnail
     * click opens the gallery only while it holds.
     */
    private boolean isCapture;

    @BindView(R.id.bell_hand_layout)
    RelativeLayout videoHandleLayout;

    @BindView(R.id.bell_talk_layout)
    RelativeLayout videoTalkLayout;

    IVideoPresenter videoPresenter;

    /**
     * Toggled by onSingleClick to track whether the controls are hidden.
     */
    boolean isControllerDisappear = false;

    protected VideoSettingView mVideoSettingView;

    private WifiRssiChangedReceiver wifiRssiChangedReceiver;

    @BindView(R.id.btn_hd)
    Button btnHd;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_door_bell_player, null);
        // Binding must come before initData, which uses sPlayer and the hand and talk views.
        ButterKnife.bind(this, rootView);
        // initData sets device, which initView needs for its orientation check.
        initData();
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases the presenter, so every resume prepares and starts the stream again.
        videoPresenter.prepare();
        videoPresenter.startVideo();

        // The fields keep the last talk state reported, so talk resumes if it was running when the
        // fragment paused.
        if (talkState == MediaState.RUNNING) {
            if (from == FROM_VISITOR) {
                videoTalkLayout.setVisibility(View.GONE);
            }
            videoPresenter.startTalk();
        }
        // On a mobile connection the presenter is asked to show the data-usage notice after its
        // countdown.
        if (mobilePlayNotifyPre.checkIsMobileNet()) {
            mobilePlayNotifyPre.countTime3sShowNotify();
        }
    }


    private void initData() {
        // Requires the arguments bundle with keys device_id, data_type, from_list and from.
        device_id = getArguments().getString("device_id");
        dataType = (VideoDataType) getArguments().getSerializable("data_type");
        fromList = getArguments().getInt("from_list");
        // Gives the player the device id as its transition name, matching the shared element of
        // the opening transition.
        sPlayer.setTransitionName(device_id);
        from = getArguments().getInt("from");
        device = DeviceCache.getInstance().getDevice(device_id);

        otherPresenter = new OtherPresenter(null);
        videoPresenter = new VideoPresenter(this, dataType, sPlayer);
        videoPresenter.setData(device_id);
        mobilePlayNotifyPre = new MobilePlayNotifyPreImpl(this);
        // Both this subscription and the RSSI receiver are released in onDestroy.
        mobilePlayNotifyPre.subscribeNetChange();
        registerRssiChangedBroadCast();
        if (from == FROM_VISITOR) {
            videoHandleLayout.setVisibility(View.VISIBLE);
            videoHandle.setBackgroundResource(R.drawable.video_control_circle_red);
            videoTalk.setBackgroundResource(R.drawable.video_control_circle_green);
        }
        ((VideoBaseActivity) getActivity()).setOnCaptureBroadcastListener(this);
    }

    private void initView() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidthPixels = outMetrics.widthPixels;
        int screenHeightPixels = outMetrics.heightPixels;
        ViewGroup.LayoutParams params = videoPlayerLayout.getLayoutParams();
        // A non-portrait device gets the white control bar and a 16:9 box; for a 1080 px wide
        // screen the height is 1080*9/16 = 607.5, cast down to 607. A portrait device fills the
        // whole screen at the screen's own ratio.
        if (!DeviceFeatureHelper.isPortrait(device)) {
            videoBottom.setBackgroundColor(Color.WHITE);
            videoCapture.setImageResource(com.velravik.superapp.R.drawable.camera);
            videoRecord.setImageResource(com.velravik.superapp.R.drawable.video);
            videoTalk.setImageResource(com.velravik.superapp.R.drawable.talkback);
            videoTalk.setBackgroundResource(R.drawable.video_control_circle);
            videoScale.setVisibility(View.VISIBLE);
            videoBottom.setVisibility(View.VISIBLE);
            sPlayer.setAspectRatio(16.0F / 9.0F);
            params.width = screenWidthPixels;
            params.height = (int) (screenWidthPixels * 9.0F / 16.0F);
        } else {
            params.width = screenWidthPixels;
            params.height = screenHeightPixels;
            sPlayer.setAspectRatio((float) screenWidthPixels / (float) screenHeightPixels);
        }
        videoPlayerLayout.setLayoutParams(params);
        // Binds the player to a single screen and selects this device's stream in it.
        sPlayer.bindScreen(ScreenType.One);
        sPlayer.initSelectIndex(new UniqueId.DeviceId(device_id));
        setTransitionListener();
    }

    void setTransitionListener() {
        // With fromList 0 the controls animate in only after the shared-element enter transition
        // ends; otherwise they animate at once.
        if (fromList == 0) {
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

    // 动画完后开始处理
    protected void doAnimation() {
        // Animates the bottom control bar in and calls the animationEnd hook when that animation
        // finishes.
        AnimationUtil.switchVideoMenuByAnimation(DoorBellFragment.super.getContext(), videoBottom, true, 1, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 动画完后回调
    protected void animationEnd() {
    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        // Running states keep the screen on, hide the thumbnail and, for non-portrait devices, let
        // the sensor rotate the activity.
        switch (state) {
            case STARTED:
            case RUNNING:
                videoPlayerLayout.setKeepScreenOn(true);
                videoThumbnail.setVisibility(View.GONE);
                if (!DeviceFeatureHelper.isPortrait(device)) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
            // START_FAIL and STOPPED break early, so each clears keep-screen-on itself.
            case START_FAIL:
                videoPlayerLayout.setKeepScreenOn(false);
                ToastUtil.showToast(VelravikApplication.get(), R.string.video_start_failure);
                break;
            case STOPPED:
                videoPlayerLayout.setKeepScreenOn(false);
                // When a suspend-capable device stops, its SuspendManager timer restarts and its
                // count goes back to zero.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))) {
                    SuspendManager.getInstance(deviceId).startTime();
                    SuspendManager.getInstance(deviceId).setCount(0);
                }
                break;
            default:
                videoPlayerLayout.setKeepScreenOn(false);
        }
    }

    @Override
    public void showAudioState(MediaState state) {
        // Audio-off icon unless a running state picks another.
        int recourceId = com.velravik.superapp.R.drawable.voice_off_white;
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                audioState = MediaState.RUNNING;
                // Audio that the record click started is made silent, so it stays muted unless the
                // user unmutes it.
                if (isRecording && audioStartByRecord) {
                    setSilence(true);
                }
                audioState = MediaState.RUNNING;
                // Only silent while recording shows the off icon; for example, isSilence true and
                // isRecording false still shows the on icon.
                recourceId = isSilence && isRecording ? com.velravik.superapp.R.drawable.voice_off_white : com.velravik.superapp.R.drawable.voice_white;
                break;
            // START_FAIL falls through to default after the toast, so audioState becomes IDLE and
            // the off icon stays.
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.audio_start_failure);
            default:
                audioState = MediaState.IDLE;
                break;
        }
        videoAudio.setImageResource(recourceId);
    }


    @Override
    public void showCaptureState(MediaState state, String capturePath) {

    }

    /**
     * Stores the flag, passes it to the presenter and redraws the icon: off when silent or not
     * recording, so unmuting outside a recording still shows off.
     */
    void setSilence(boolean silence) {
        isSilence = silence;
        videoPresenter.setIsSilence(silence);
        int resourceId = silence || !isRecording ? com.velravik.superapp.R.drawable.voice_off_white : com.velravik.superapp.R.drawable.voice_white;
        videoAudio.setImageResource(resourceId);
    }


    @Override
    public void showTalkState(MediaState state) {
        int resourceId = com.velravik.superapp.R.drawable.talkback_white;
        int bgResourceId = R.drawable.video_control_circle_green;
        // icon and background shown while talk is not running
        int idleResourceId;
        int idleBgResourceId;
        // Idle talk icons follow the device layout: dark on the white bar of non-portrait devices,
        // white over full-screen portrait video.
        if (!DeviceFeatureHelper.isPortrait(device)) {
            idleBgResourceId = R.drawable.video_control_circle;
            idleResourceId = com.velravik.superapp.R.drawable.talkback;
        } else {
            idleBgResourceId = R.drawable.video_control_circle_white;
            idleResourceId = com.velravik.superapp.R.drawable.talkback_white;
        }
        // Visitor calls keep the green background even when talk is idle.
        if (from == FROM_VISITOR) {
            idleBgResourceId = R.drawable.video_control_circle_green;
        }
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                talkState = MediaState.RUNNING;
                break;
            // START_FAIL falls through to default, so talk is marked IDLE and shows the idle
            // icons.
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.talk_start_failure);
            default:
                talkState = MediaState.IDLE;
                resourceId = idleResourceId;
                bgResourceId = idleBgResourceId;
                break;
        }
        videoTalk.setImageResource(resourceId);
        videoTalk.setBackgroundResource(bgResourceId);
    }

    @Override
    public void showRecordState(MediaState state, String recordTime, String recordPath) {
        this.recordState = state;
        // Kept for the thumbnail click, which opens this file in LocalAlarmRecordActivity.
        this.recordPath = recordPath;
        int timeVisibility = View.VISIBLE;
        int resourceId = com.velravik.superapp.R.drawable.video;
        if (DeviceFeatureHelper.isPortrait(device)) {
            resourceId = com.velravik.superapp.R.drawable.video_white;
        } else {
            resourceId = com.velravik.superapp.R.drawable.video;
        }
        switch (state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                // Clearing here makes a true value at IDLE mean that a second click stopped the
                // recording.
                isClickRecord = false;
                resourceId = com.velravik.superapp.R.drawable.stop;
                break;
            // IDLE ends recording; audio that the record click started, if still silent, is
            // stopped and unmuted.
            case IDLE:
                isRecording = false;

                if (audioStartByRecord && isSilence) {
                    videoPresenter.stopAudio();
                    setSilence(false);
                }
                audioStartByRecord = false;
                if (isClickRecord) {
                    isClickRecord = false;
                    // Builds the thumbnail path under the current account's name from the record
                    // path and the ".mp4" suffix.
                    String thumbPath = FileUtils.getRecordFileThumbPath(UserCache.getCache().getUser().getAccountName(), recordPath, ".mp4");
                    thumbPath.replace(".mp4", ".png");

                    otherPresenter.showThumbnail(thumbPath, mScreenVideoV, mScreenV, mScreenShotIv, false);
                }
            // IDLE falls through here, so the record timer is hidden as in every non-running
            // state.
            default:
                timeVisibility = View.GONE;
                break;
        }
        // The timer text is updated on every state, even when its layout is hidden.
        videoRecordTime.setText(recordTime);
        videoRecordTimeLayout.setVisibility(timeVisibility);
        videoRecord.setImageResource(resourceId);
    }

    @Override
    public void onCaptureBroadcastBack(String capturePath) {
        this.capturePath = capturePath;
        // Snapshots that were not started from this fragment's capture button update the path but
        // show no thumbnail.
        if (isCapture) {
            otherPresenter.showThumbnail(capturePath, mScreenVideoV, mScreenV, mScreenShotIv, true);
        }
    }

    private void registerRssiChangedBroadCast() {
        wifiRssiChangedReceiver = new WifiRssiChangedReceiver();
        Activity activity = getActivity();
        if (activity == null) return;
        // From Android 13 a runtime receiver needs an export flag; this one only takes broadcasts
        // from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(wifiRssiChangedReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(wifiRssiChangedReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        }
    }

    /**
     * On each Wi-Fi RSSI broadcast it reads the current connection and, for a weak signal, asks
     * the device to lower its video quality.
     */
    class WifiRssiChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent arg1) {

            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A null BSSID means no Wi-Fi network, so nothing is done.
            if (wifiInfo.getBSSID() != null) {
                int level = wifiInfo.getRssi();
                // Gives the device a quality of 45 when it has no VideoQualityExtendData yet, so
                // the casts below hold.
                if (device.getExtendData() == null || !(device.getExtendData() instanceof VideoQualityExtendData)) {
                    device.setExtendData(new VideoQualityExtendData(45));
                }
                // RSSI is in dBm, so values below -50 are the weaker signals.
                if (level < -50) {
                    Log.e("WIFIREEI", "(VideoQualityExtendData) device.getExtendData()).getQuality()" + ((VideoQualityExtendData) device.getExtendData()).getQuality());
                    //判断质量是否是最低的，最低不减了
                    if (((VideoQualityExtendData) device.getExtendData()).getQuality() > 31) {
                        // Only qualities above 31 are lowered to 30, so a device asks once: 45
                        // becomes 30, and the next event finds 30, which is not above 31.
                        SdkManager.get().command().setVideo(MediaController.setupCmdDeviceInfo(device), setupVideoRequest(device,
                                30)).
                                subscribeOn(Schedulers.newThread()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new MediaController.DefaultSubscriber<SetVideoResponse>() {
                                    @Override
                                    public void onNext(SetVideoResponse response) {
                                        ((VideoQualityExtendData) device.getExtendData()).setQuality(30);
                                        // Saves the quality under the device id in the
                                        // VIDEO_CONFIG preferences, which onClickVideoSettings
                                        // reads when extend data is missing.
                                        ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).
                                                edit().
                                                putInt(device.getDeviceId(), 30).commit();
                                    }
                                });
                    }

                    Log.e("WIFIREEI", "level < -70  信号差" + level);
                }
            }

        }
    }

    private SetVideoRequest setupVideoRequest(Device device, int quality) {
        SetVideoRequest request = new SetVideoRequest();
        // Requests always target channel 1.
        request.setCh_no(1);
        request.setVideo_quality(quality);
        return request;
    }

    @OnClick({R.id.img_cancle_notify, R.id.bell_record, R.id.video_scale, R.id.video_audio, R.id.bell_capture, R.id.video_talk, R.id.video_hand, R.id.screen_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            // isClickRecord is set before clickRecord so the state callback sees it; audio is
            // started only if not running and marked as started by recording.
            case R.id.bell_record:
                isCapture = false;
                isClickRecord = true;
                videoPresenter.clickRecord();
                isRecording = true;
                if (audioState != MediaState.RUNNING) {
                    videoPresenter.startAudio();
                    audioStartByRecord = true;
                }
                break;
            // Shows the shutter mask; the file path arrives later through onCaptureBroadcastBack.
            case R.id.bell_capture:
                isCapture = true;
                otherPresenter.showMask(mScreenShotMask);
                videoPresenter.capture();
                break;
            case R.id.video_audio:
                // While recording the button only toggles silence and does not stop audio.
                if (isRecording) {
                    setSilence(!isSilence);
                } else {
                    videoPresenter.clickAudio();
                }
                break;
            case R.id.video_talk:
                // Talk needs the microphone; the click continues in onGranted once permission is
                // given.
                checkPermission(3, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.screen_fl:
                if (isCapture) {
                    // The snapshot is added to the front of the application-wide media list, so
                    // indexOf finds it at position 0 and the gallery opens on it.
                    if (VelravikApplication.cachedMedias == null) {
                        VelravikApplication.cachedMedias = new LinkedList<>();
                    }
                    Media media = new Media(Uri.fromFile(new File(capturePath)));
                    media.setMediaType(MediaType.IMAGE);
                    VelravikApplication.cachedMedias.addFirst(media);
                    Intent intent = new Intent(getContext(), GalleryExplore.class);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.cachedMedias.indexOf(media));
                    getActivity().startActivity(intent);
                } else {
                    // Without a recent snapshot, the thumbnail opens the last recording path.
                    LocalAlarmRecordActivity.startActivity(getContext(), recordPath, VideoDataType.RECORD, recordPath);
                }
                break;
            case R.id.video_hand:
                getActivity().finish();
                break;
            case R.id.video_scale:
                // Forces landscape; onConfigurationChanged returns to sensor rotation 300 ms
                // later.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.img_cancle_notify:
                if (mobileTipRl.getVisibility() == View.VISIBLE) {
                    AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
                }
                break;
        }
    }

    @OnClick(R.id.btn_hd)
    void onClickHd() {
        onClickVideoSettings();
    }

    /**
     * Creates the settings overlay once and adds it over the activity content, then reuses it on
     * later clicks.
     */
    public void onClickVideoSettings() {
        if (mVideoSettingView == null) {
            mVideoSettingView = new VideoSettingView(getContext());
            getActivity().addContentView(
                    mVideoSettingView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

        }

        // Without extend data the quality comes from VIDEO_CONFIG for this device id, with 60 when
        // nothing is stored.
        if (device.getExtendData() == null || !(device.getExtendData() instanceof VideoQualityExtendData)) {
            SharedPreferences sp = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
            int videoquality = sp.getInt(device.getDeviceId(), 60);
            device.setExtendData(new VideoQualityExtendData(videoquality));
        }
        mVideoSettingView.setVideoQuality(device, ((VideoQualityExtendData) device.getExtendData()).getQuality(), false);
        mVideoSettingView.syncFlips(device);
        mVideoSettingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        // In a visitor call the talk layout is hidden once talk is granted.
        if (from == FROM_VISITOR) {
            videoTalkLayout.setVisibility(View.GONE);
        }
        videoPresenter.clickTalk();
        // Talk also starts audio if it is not already running, so both sides can be heard.
        if (audioState != MediaState.RUNNING) {
            videoPresenter.startAudio();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Handler posts to the main thread; after 300 ms the sensor controls rotation again,
        // undoing the forced landscape from the scale button.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 300);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidthPixels = outMetrics.widthPixels;
        int screenHeightPixels = outMetrics.heightPixels;
        ViewGroup.LayoutParams params = videoPlayerLayout.getLayoutParams();
        params.width = screenWidthPixels;
        // Landscape hides the controls and fills the screen. Portrait uses 16:9, so width 1080
        // gives 1080*9/16 = 607 in integer math and a ratio of 1080/607, about 1.78. Any other
        // orientation keeps the old height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoBottom.setVisibility(View.GONE);
            videoScale.setVisibility(View.INVISIBLE);
            params.height = screenHeightPixels;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoBottom.setVisibility(View.VISIBLE);
            videoScale.setVisibility(View.VISIBLE);
            screenHeightPixels = screenWidthPixels * 9 / 16;
            params.height = screenHeightPixels;
        }
        videoPlayerLayout.setLayoutParams(params);
        sPlayer.setAspectRatio((float) screenWidthPixels / (float) screenHeightPixels);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The mobile-data notice uses 14sp text in landscape and 11sp in portrait.
            tvMobileTip.setTextSize(14);
        } else {
            tvMobileTip.setTextSize(11);
        }
    }

    /**
     * This view shows no traffic or watcher data, so these callbacks do nothing.
     */
    @Override
    public void hideTrafficView() {

    }

    @Override
    public void showTrafficView() {

    }

    @Override
    public void updateTrafficData(String traffic) {

    }

    @Override
    public void showWatcherCountView(int watchIndex, String[] watchArr) {

    }

    @Override
    public void hideWatcherCountView() {

    }

    /**
     * Only on portrait devices does a tap toggle the controls, the HD button and the host title
     * bar. A host that is not DoorBellActivity is cast to PortraitVideoActivity.
     */
    @Override
    public void onSingleClick(String deviceId) {
        if (!DeviceFeatureHelper.isPortrait(device)) {
            return;
        }
        if (isControllerDisappear) {
            isControllerDisappear = false;
            switchVideoMenuByAnimation(videoBottom, true, 1);
            switchVideoMenuByAnimation(videoAudio, true, 1);
            switchVideoMenuByAnimation(btnHd, true, 1);
            if (getActivity() instanceof DoorBellActivity) {
                switchVideoMenuByAnimation(((DoorBellActivity) getActivity()).titleLayout, true, 0);
            } else {
                switchVideoMenuByAnimation(((PortraitVideoActivity) getActivity()).titleLayout, true, 0);
            }

        } else {
            isControllerDisappear = true;
            switchVideoMenuByAnimation(videoBottom, false, 1);
            switchVideoMenuByAnimation(videoAudio, false, 1);
            switchVideoMenuByAnimation(btnHd, false, 1);
            if (getActivity() instanceof DoorBellActivity) {
                switchVideoMenuByAnimation(((DoorBellActivity) getActivity()).titleLayout, false, 0);
            } else {
                switchVideoMenuByAnimation(((PortraitVideoActivity) getActivity()).titleLayout, false, 0);
            }

        }
    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        isCapture = false;
        otherPresenter.dismissThumbnailWithNoAnim();
        videoPresenter.release();
        mobilePlayNotifyPre.setNotifyTime(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches subscribeNetChange and registerRssiChangedBroadCast in initData.
        mobilePlayNotifyPre.unsubscribeNetChange();
        if (wifiRssiChangedReceiver != null) {
            // Unregisters through the activity that registered the receiver in initData.
            getActivity().unregisterReceiver(wifiRssiChangedReceiver);
        }
    }

    /**
     * Holder variants are for list views; this fragment only uses the versions without arguments.
     */
    @Override
    public void showNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    @Override
    public void showNotifyView() {
        Log.e("MOBILETIP", "showNotifyView");
        // Animates only from GONE, so repeated notices don't replay the animation.
        if (mobileTipRl.getVisibility() == View.GONE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, true, 1);
        }
    }

    @Override
    public void cancelNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    @Override
    public void cancelNotifyView() {
        Log.e("MOBILETIP", "cancelNotifyView");
        // Hides the notice only when shown and resets its countdown to 3.
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
            mobilePlayNotifyPre.setNotifyTime(3);
        }
    }
}
