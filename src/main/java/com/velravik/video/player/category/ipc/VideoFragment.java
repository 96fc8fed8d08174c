/*
 * Runs the live-view screen for one camera, hub or recorder. It reads the device id and data type
 * from the fragment arguments and builds presenters for video, battery, preset points, zoom, flood
 * light and mobile-network notices. It then sizes the player for portrait or landscape. Presenters
 * report back through the view callbacks such as showVideoState, showAudioState, showRecordState
 * and onGetPspPoint, and the fragment turns those states into icon, alpha and visibility changes.
 * onCreateView binds the views and runs initData before initView, because the view setup reads
 * device. onResume runs animationEnd, which binds the window layout and starts playback, and
 * onPause releases playback and disables the controls.
 */
package com.velravik.video.player.category.ipc;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.VelravikApplication;
import app.DeviceLogReportCache;
import app.SuspendManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.cloud.activity.VelravikVipWebViewActivity;
import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.UniqueId;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.mainpage.adapter.IpcListAdapter;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.adapter.IpcInnerAdapter;
import com.velravik.video.player.adapter.PspAdapter;
import com.velravik.video.player.bean.BatteryStatus;
import com.velravik.video.player.bean.VideoQualityExtendData;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.VideoBaseFragment;
import com.velravik.video.player.category.cloud_sd.CloudAndSdActivity;
import com.velravik.video.player.category.ipc.tool.FishModeTool;
import com.velravik.video.player.category.ipc.tool.FisherInstallTool;
import com.velravik.video.player.category.ipc.tool.TalkTool;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.category.local_alarm.LocalMediaActivity;
import com.velravik.video.player.category.nvr_dvr.ChannelItem;
import com.velravik.video.player.constant.ListContentType;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.half_talk.VoiceTab;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;
import com.velravik.video.player.presenter.IBatteryPresenter;
import com.velravik.video.player.presenter.IFloodLPresenter;
import com.velravik.video.player.presenter.IOtherPresenter;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.BatteryPresenter;
import com.velravik.video.player.presenter.impl.FloodLightPresenter;
import com.velravik.video.player.presenter.impl.OtherPresenter;
import com.velravik.video.player.presenter.impl.PspPresenterImpl;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.player.psp.PspPoint;
import com.velravik.video.player.psp.SetPspDialog;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.AutoPlayUtil;
import com.velravik.video.player.util.FishUtil;
import com.velravik.video.player.util.ScreenShotManager;
import com.velravik.video.player.util.TransitionListenerAdapter;
import com.velravik.video.player.view.IBatteryView;
import com.velravik.video.player.view.IFisherConfigView;
import com.velravik.video.player.view.IFloodLightView;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.ILiveVipPlayView;
import com.velravik.video.player.view.IOtherView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.player.view.IPspView;
import com.velravik.video.player.zoom.ZoomPresenterImpl;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.DensityConverter;
import com.velravik.video.util.FileUtil;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.BatteryView;
import com.velravik.video.view.VideoSettingView;
import com.velravik.vip.content.DeviceVelravikVipController;
import com.tbruyelle.rxpermissions.Permission;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoFragment extends VideoBaseFragment implements ILivePlayView, ILiveVipPlayView, IOtherView,
        IPlayerGestureView, OnCaptureBroadcastListener, IFisherConfigView, IBatteryView, MobilePlayNotifyView, IPspView, IFloodLightView {
    /**
     * Shared log cache instance; initData and startVideo append start-up markers to it, so the
     * launch path of this screen can be followed in the device log report.
     */
    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
    View rootView;
    @BindView(R.id.video_player)
    protected SPlayer sPlayer;
    @BindView(R.id.video_player_layout)
    RelativeLayout playerLayout;
    @BindView(R.id.layout_video_play_layout)
    RelativeLayout playerZoneLayout;
    @BindView(R.id.video_content)
    RelativeLayout videoContentView;
    @BindView(R.id.video_preset_point)
    ImageView videoPreset;
    @BindView(R.id.video_thumbnail)
    protected ImageView videoThumbnail;
    @BindView(R.id.video_type)
    ImageView video_type;
    @BindView(R.id.video_channel_page)
    protected ViewPager channelPage;
    @BindView(R.id.video_channel_tip)
    protected TextView channelTip;

    @BindView(R.id.watcher_layout_land)
    LinearLayout LSWatcherLayout;

    @BindView(R.id.battery)
    BatteryView batteryView;
    @BindView(R.id.battery_value)
    TextView batteryTv;
    @BindView(R.id.battery_layout)
    LinearLayout batterLayout;

    @BindView(R.id.video_land_name)
    TextView LSName;

    @BindView(R.id.video_land_preset_point)
    ImageView LSVideoPreset;
    @BindView(R.id.video_land_list)
    protected ImageView LSDeviceList;
    @BindView(R.id.video_land_listview)
    protected ListView videoLandList;

    @BindView(R.id.video_land_share)
    ImageView LSShare;
    @BindView(R.id.video_land_flag)
    TextView LSFlag;
    @BindView(R.id.video_land_capture)
    ImageView LSCapture;
    @BindView(R.id.video_land_audio)
    protected ImageView LSAudio;
    @BindView(R.id.video_land_talk)
    VoiceTab LSTalk;
    @BindView(R.id.video_land_record)
    ImageView LSRecord;
    @BindView(R.id.video_land_switch)
    protected ImageView LSSwitch;
    @BindView(R.id.video_land_back)
    ImageView LSBack;
    @BindView(R.id.video_land_more)
    ImageView LSMore;
    @BindView(R.id.video_divider_1)
    View divideView;
    @BindView(R.id.video_switch)
    protected ImageView videoSwitch;
    /**
     * Player ratios, used as width divided by height: 16:9 for normal cameras and 1:1 for fish-eye
     * players and for the surrounding player zone. On a 1080 px wide screen, a normal player gets
     * 1080 / 1.777 = 607 px of height and a fish-eye player gets 1080 px.
     */
    private static final float COEFFICIENT_NORMAL = 16f / 9;
    private static final float COEFFICIENT_FISHER = 1f / 1;
    private static final float COEFFICIENT_PLAYER_ZONE = 1f / 1;
    /**
     * Current orientation. Only onConfigurationChanged updates it. The record, traffic, preset and
     * VIP-tip code reads it to choose between the portrait and landscape copies of each view.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Backing list for both preset grids. After onGetPspPoint it holds the device's points in
     * order. When there are fewer than six, one empty placeholder follows them, and the click
     * handlers treat that last slot as the add button.
     */
    ArrayList<PspPoint> pspLists = new ArrayList<>();

    @BindView(R.id.layout_video_vip_tip)
    RelativeLayout videoNotVipLayout;
    @BindView(R.id.video_vip_tip_button)
    TextView videoVipTipButton;
    @BindView(R.id.video_vip_tip_text)
    TextView videoVipTipText;
    @BindView(R.id.video_vip_tip_text_free)
    TextView videoVipTipTextFree;

    @BindView(R.id.video_history)
    ImageView videoHistory;
    @BindView(R.id.video_message)
    ImageView videoMessage;
    @BindView(R.id.video_scale)
    ImageView videoScale;

    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;

    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;

    @BindView(R.id.watcher_layout)
    LinearLayout watcherLayout;

    @BindView(R.id.psp_cancle)
    TextView imgPspCancle;

    @BindView(R.id.psp_first_tip_layout)
    RelativeLayout pspTip1;

    @BindView(R.id.video_capture)
    ImageView videoCapture;
    @BindView(R.id.video_audio)
    ImageView videoAudio;

    @BindView(R.id.psp_gridview)
    GridView pspGridview;
    @BindView(R.id.pspRl)
    LinearLayout pspRl;
    @BindView(R.id.psp_done)
    TextView imgPspDone;

    @BindView(R.id.psp_second_tip_layout)
    RelativeLayout pspTip2;
    @BindView(R.id.psp_third_tip_layout)
    RelativeLayout pspTip3;
    @BindView(R.id.tv_add_psp_tip)
    TextView tvAddPspTip;

    @BindView(R.id.psp_done_land)
    Button LandPspDone;

    @BindView(R.id.watcher_tv)
    TextView watcherTv;
    @BindView(R.id.watcher_tv_land)
    TextView LSWatcherTv;
    @BindView(R.id.layout_video_orientation_controller)
    protected LinearLayout LSController;
    @BindView(R.id.screen_video_iv)
    View mScreenVideoV;
    @BindView(R.id.screen_fl)
    View mScreenV;
    @BindView(R.id.screen_shot_iv)
    ImageView mScreenShotIv;
    @BindView(R.id.screen_shot_mask)
    ImageView mScreenShotMask;
    @BindView(R.id.btn_zoomin)
    ImageView btnZoommin;
    @BindView(R.id.btn_zoomout)
    ImageView btnZoomout;
    @BindView(R.id.zoom_layout)
    RelativeLayout zoomRl;

    @BindView(R.id.btn_zoomin_land)
    ImageView btnZoominLand;
    @BindView(R.id.btn_zoomout_land)
    ImageView btnZoomoutLand;
    @BindView(R.id.zoom_land_layout)
    RelativeLayout zoomLandRl;
    @BindView(R.id.traffic_tv_land)
    TextView LSTrafficTv;
    @BindView(R.id.traffic_tv)
    TextView trafficTv;
    @BindView(R.id.fill_of_screen_below)
    View fillOfScreenBottom;
    @BindView(R.id.fill_of_screen_right)
    View fillOfScreenRight;
    @BindView(R.id.fisher_location)
    ImageView fisherLocation;
    @BindView(R.id.fisher_mode)
    ImageView fisherMode;
    @BindView(R.id.fisher_right)
    View fisherRight;
    @BindView(R.id.layout_video_controller_bottom_layout)
    LinearLayout controlBottomLayout;
    @BindView(R.id.ipc_flood_light)
    ImageView flood_light;
    @BindView(R.id.layout_video_orientation_bottom)
    RelativeLayout LSBottom;
    @BindView(R.id.layout_video_orientation_title)
    RelativeLayout LSTitle;
    WindowManager windowManager;
    @BindView(R.id.layout_video_controller_top_layout)
    RelativeLayout controlTopLayout;
    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.layout_bottom)
    RelativeLayout videoBottom;
    @BindView(R.id.video_record_time)
    TextView record_time;
    @BindView(R.id.layout_video_record_time_layout)
    LinearLayout recordTimerLayoutInclude;
    @BindView(R.id.layout_video_record_time_land)
    LinearLayout LSRecordTimerLayout;
    @BindView(R.id.video_record_time_land)
    TextView record_time_land;
    @BindView(R.id.video_record)
    ImageView videoRecord;
    @BindView(R.id.visualizer_layout)
    LinearLayout mPortraitVisualizerLayout;
    @BindView(R.id.landscape_visualizer_layout)
    LinearLayout mLandscapeVisualizerLayout;
    @BindView(R.id.video_talk)
    VoiceTab videoTalk;
    @BindView(R.id.video_time)
    TextView videoTime;
    @BindView(R.id.video_week)
    TextView videoWeek;
    @BindView(R.id.layout_video_player_title_layout)
    RelativeLayout videoTitleLayout;
    /**
     * Pixel offsets for the fish-eye location and mode popups. Portrait uses the bottom bar height
     * plus 15 dp and 15 dp from the right. setPreviewLocation switches them to fixed dp values in
     * landscape.
     */
    int popup_bottom;
    int popup_right;
    /**
     * Set when the user closes the VIP tip; setVipTipViewVisibility then keeps the tip hidden for
     * the rest of this fragment's life.
     */
    boolean isClose;
    /**
     * Time of the last release on any zoom button. canClickZoom refuses a new press that comes
     * within 600 ms of it.
     */
    private long intervalTime = 0;
    /**
     * Preference key suffixes. Each is prefixed with the account name and records whether one of
     * the three preset-point tips has been shown: 0 means not yet shown and 1 means shown, so each
     * tip appears once per account.
     */
    private final String PSPTIP1 = "psptip1";
    private final String PSPTIP2 = "psptip2";
    private final String PSPTIP3 = "psptip3";
    /**
     * Owns the talk visualizers and talk timers for both orientations; initHalfTalkView creates it
     * and onGranted starts talking through it.
     */
    TalkTool talkTool;
    /**
     * Single listener shared by the portrait and landscape talk buttons; synchronizeTalkState and
     * setTalkState move it to whichever button is active. onTalk only asks for the microphone
     * permission, and talking begins in onGranted. onKeep locks rotation while the button is held,
     * and onStop unlocks it, unmutes half-duplex devices and stops the talk tool.
     */
    private VoiceTab.OnTalkListener mOnTalkListener = new VoiceTab.OnTalkListener() {
        @Override
        public void onTalk() {
            // Request code 3 with RECORD_AUDIO; the base fragment reports the grant back through
            // onGranted, which then starts the talk.
            checkPermission(3, Manifest.permission.RECORD_AUDIO);
        }

        @Override
        public void onKeep() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        @Override
        public void onStop() {
            // The activity can already be gone when the talk stops, so rotation is released only
            // while it is still attached.
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // onGranted mutes playback on half-duplex devices while talking, so sound is restored
            // here when the talk ends.
            if (DeviceFeatureHelper.isHalfDuplex(device)) {
                setSilence(false);
            }
            talkTool.stopTalk();
        }
    };
    /**
     * Latest capture and recording paths, delivered by onCaptureBroadcastBack and showRecordState.
     * Tapping the thumbnail opens the matching one.
     */
    private String capturePath, recordPath;
    /**
     * Id of the device that is current in this fragment. It starts as the argument value, and
     * updateData and changeDevice replace it when another window or list entry is chosen.
     */
    protected String device_id;
    /**
     * Height of the portrait bottom bar plus 15 dp, measured only after layout. When the screen
     * returns to portrait, setPreviewLocation restores popup_bottom from it.
     */
    int bottom_height;
    private float btnstartX;
    private float btnstartY;
    private float btnEndX;
    private float btnEndY;
    /**
     * True while the landscape title, bottom bar and controller are hidden. onSingleClick toggles
     * it, setOrientation resets it to false, and opening a landscape list sets it.
     */
    boolean isLandDisappear;
    /**
     * Set when the player reports RUNNING and cleared on STOPPED. doAnimation and animationEnd
     * show the loading indicator only while it is false.
     */
    boolean isRunning;
    private boolean isPause;
    /**
     * Mute choice. setSilence pushes it to the presenter, and it is reapplied whenever audio
     * reports a started or running state.
     */
    private boolean isSilence;
    /**
     * True when the last preset-grid tap hit the add slot, so the next capture result opens the
     * naming dialog.
     */
    private boolean isSetPsp;
    /**
     * Id for a new preset point, equal to the seconds since the epoch at the tap. For example,
     * 12,345,678 ms gives 12345. It names the capture image and becomes the saved point's id.
     */
    private int pspId;
    /**
     * True while the player shows several windows rather than one integrated view. updateData sets
     * it, and setBaseAlpha and controlTitleBarButton read it to turn off the per-device buttons.
     */
    private boolean isSpilt;
    /**
     * Argument from_list. A value of 0 with a non-fish device makes setTransitionListener wait for
     * the shared-element enter transition before animating the bars.
     */
    int from;
    /**
     * Argument check_mobile_net. When it is false, the first onResume skips the mobile-network
     * check and sets the flag, so every later resume performs the check.
     */
    protected boolean checkMobileNet;
    /**
     * Reserved for recorder channels; nothing in this fragment fills or reads it.
     */
    protected List<ChannelItem> channelItems;
    protected Device device;
    /**
     * Settings overlay, created on first use by onClickVideoSettings and then reused.
     */
    protected VideoSettingView mVideoSettingView;
    /**
     * Kind of playback from the arguments. initPlayer rewrites IPC_HUB to ONLINE_IPC, so later
     * checks for ONLINE_IPC also cover hubs.
     */
    VideoDataType dataType;
    MediaState talkState;
    /**
     * Channel index handed to the settings view. It stays -1 unless a subclass assigns it.
     */
    protected int channel = -1;
    /**
     * Set in onPause. On the next resume, animationEnd then shows the loading indicator while
     * playback restarts.
     */
    protected boolean isEnter;
    /**
     * Set when the history page is opened. The next resumePlayer closes the device connection
     * before starting video again.
     */
    private boolean needCloseConn;
    @BindView(R.id.video_land_psp_gridview)
    GridView LandPspGridview;
    /**
     * Loads, calls and saves preset points; its results arrive in onGetPspPoint, onGetPspImage and
     * onSetPspSuccess.
     */
    private PspPresenterImpl pspPresenter;
    /**
     * Adapter of whichever preset grid initPspGridView built last; each rebuild replaces it.
     */
    private PspAdapter pspAdapter;
    /**
     * Track whether the landscape device list or the landscape preset grid is open. A tap or a
     * rotation closes an open panel before doing anything else.
     */
    protected boolean isLandListAppear;
    protected boolean isLandPspGridViewAppear;
    @BindView(R.id.land_psp_gridview_rl)
    LinearLayout LandPspRl;
    protected IVideoPresenter videoPresenter;
    /**
     * Set by setIsback when the user leaves. It stops the delayed loading indicator in doAnimation
     * and lets onPause choose release(true) for auto-play.
     */
    private boolean isBack;
    private IOtherPresenter otherPresenter;
    /**
     * isCapture marks that the pending capture result is a user screenshot. isClickRecord marks
     * that the user pressed record, so the next IDLE record state shows the recording thumbnail.
     */
    private boolean isCapture, isClickRecord;
    MediaState recordState;
    /**
     * isRecording follows the record button taps. audioStartByRecord notes that audio was started
     * only for the recording, so it is stopped again when recording returns to IDLE.
     */
    private boolean isRecording, audioStartByRecord;
    /**
     * Reduced audio state: RUNNING for any start state and IDLE otherwise. setSilence shows the
     * sound-on icon only while it is RUNNING.
     */
    private MediaState audioState;
    DisplayMetrics displayMetrics;
    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;
    private ZoomPresenterImpl zoomPresenter;
    /**
     * IPC devices shown in the landscape device list, sorted. changeDevice indexes into it by list
     * position.
     */
    List<Device> deviceList;
    /**
     * Ids of the devices that currently have a window on screen. It marks rows in the landscape
     * list, lets changeDevice skip devices already shown, and is passed to the presenter for
     * fish-eye orientation.
     */
    private List<String> mSelectedDevIds;
    FisherInstallTool fisherInstallTool;
    FishModeTool fishModeTool;
    private IBatteryPresenter batteryPresenter;
    private IFloodLPresenter iFloodLPresenter;
    /**
     * Whether the traffic labels are shown. showTrafficView and hideTrafficView flip it, and
     * updateTrafficData drops data while it is false.
     */
    private boolean showTraffic = false;
    SetPspDialog setPspDialog;
    /**
     * Flood-light state from the last status update. The button sends the opposite state.
     */
    private boolean is_light_on = false;
    /**
     * True while the settings page is open. During that time, a STOPPED state does not start the
     * suspend countdown. onResume clears it.
     */
    private boolean isEnterSetting;

    /**
     * Inflates the layout and binds the views before initData and initView, since both read bound
     * fields. initData must come first because initView and its helpers read device.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        return rootView;
    }

    /**
     * Read by showVideoState: while the flag is true, a STOPPED state leaves the suspend timer
     * alone.
     */
    public void setIsEnterSetting(boolean isEnterSetting) {
        this.isEnterSetting = isEnterSetting;
    }

    /**
     * Prepares for leaving the screen. It first cancels the suspend timer for suspend-capable
     * devices, then clears older screenshots. For a single integrated view of a non-recorder
     * device, it stores the current frame so that setThumbnail can show it first next time.
     */
    public void setIsback(boolean isBack) {
        if (DeviceFeatureHelper.isSuspend(device)) {
            SuspendManager.getInstance(device_id).cancelSuspendTimer();
        }
        //退出前保存当前画面作为缩略图
        ScreenShotManager.getInstance().clear();
        // Only an integrated view has one device frame to keep; recorders and split views store
        // nothing.
        if (!DeviceHelper.isDvrOrNvr(DeviceCache.getInstance().getDevice(device_id)) && sPlayer.isIntegrate()) {
            ScreenShotManager.getInstance().setBitmap(device_id, sPlayer.getScreenShotBitmap(new UniqueId.DeviceId(device_id)));
        }
        this.isBack = isBack;
    }

    /**
     * Runs animationEnd on every resume, which binds the window layout again and restarts
     * playback. The VIP tip and phone clock are refreshed beforehand, and the mobile-data notice
     * check follows.
     */
    @Override
    public void onResume() {
        super.onResume();
        isEnterSetting = false;
        batteryPresenter.onResume();
        setVipTipViewVisibility();
        animationEnd();
        otherPresenter.getPhoneTime(getActivity());
        // On mobile data, the notice presenter starts a 3 second count and then shows the notice
        // through showNotifyView.
        if (checkMobileNet) {
            if (mobilePlayNotifyPre.checkIsMobileNet()) {
                mobilePlayNotifyPre.countTime3sShowNotify();
            }
        } else {
            checkMobileNet = true;
        }
    }

    /**
     * The tip shows only when the device is owned, has no VIP, the screen is in portrait, the user
     * has not closed it, and the host is VideoActivity with a non-empty title. A null device
     * counts as VIP, so the tip stays hidden. The button text depends on whether a free trial is
     * available.
     */
    private void setVipTipViewVisibility() {
        boolean isVip = device == null || DeviceVelravikVipController.getInstance().getDeviceVipInfo(device.getDeviceId()).isVip();
        boolean isShowVipView = !isVip && DeviceHelper.isMyDevice(device) && orientation != Configuration.ORIENTATION_LANDSCAPE
                && !isClose && getActivity() instanceof VideoActivity && !((VideoActivity) getActivity()).title.getText().toString().isEmpty();
        if (isShowVipView) {
            if (DeviceVelravikVipController.getInstance().getDeviceVipInfo(device.getDeviceId()).haveFreeVip()) {
                videoVipTipButton.setText(R.string.cloud_free_try);
                videoVipTipTextFree.setVisibility(View.VISIBLE);
                videoVipTipText.setVisibility(View.GONE);
            } else {
                videoVipTipButton.setText(R.string.velravik_vip_open);
                videoVipTipText.setVisibility(View.VISIBLE);
                videoVipTipTextFree.setVisibility(View.GONE);
            }
        }
        videoNotVipLayout.setVisibility(isShowVipView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Acts only for online IPC. It selects and integrates this device's window and then starts
     * video. If history was opened, it closes the connection first, and both the success and the
     * error path start video, so a failed close still resumes playback on the main thread.
     * Finally, the talk listener is attached for the current orientation.
     */
    protected void resumePlayer() {
        if (dataType == VideoDataType.ONLINE_IPC) {
            sPlayer.initSelectIndex(new UniqueId.DeviceId(device_id));
            sPlayer.integrate(new UniqueId.DeviceId(device_id));
            if (needCloseConn) {
                needCloseConn = false;
                Velravik.get().getDeviceSdk().command()
                        .closeConn(device.getCmdDeviceInfo())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseCmdResponse>() {
                            @Override
                            public void call(BaseCmdResponse response) {
                                startVideo();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                startVideo();
                            }
                        });
            } else {
                startVideo();
            }
            setTalkState(false);
        }
    }

    /**
     * Sets the device id again before prepare and startVideo, because the current device may have
     * changed since initData.
     */
    private void startVideo() {
        deviceLogReportCache.setAppStartLogCachePut("VideoController VideoFragment ");
        videoPresenter.setData(device_id);
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    /**
     * Picks the first available thumbnail in this order: the saved bitmap from ScreenShotManager,
     * then a saved drawable, then the device's thumbnail file for this account. Fish-eye devices
     * and a null device get none. The boolean tells the player whether the camera type is
     * TYPE_130W.
     */
    private void setThumbnail() {
        // 鱼眼设备不设置缩略图
        if (device == null || DeviceHelper.isFishDevice(device)) {
            return;
        }
        if (ScreenShotManager.getInstance().getBitmap(device_id) != null) {
            sPlayer.setThumbBitmap(ScreenShotManager.getInstance().getBitmap(device_id), FishUtil.getCameraType(device) == FishEyeRender.CameraType.TYPE_130W);
        } else if (ScreenShotManager.getInstance().getDrawable(device_id) != null) {
            sPlayer.setThumbDrawable(ScreenShotManager.getInstance().getDrawable(device_id), FishUtil.getCameraType(device) == FishEyeRender.CameraType.TYPE_130W);
        } else {
            String url = FileUtil.getDeviceThumbAbsolutePath(UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), 0, false);
            if (url != null) {
                Drawable deviceThumb = Drawable.createFromPath(url);
                sPlayer.setThumbDrawable(deviceThumb, FishUtil.getCameraType(device) == FishEyeRender.CameraType.TYPE_130W);
            }
        }
    }

    /**
     * Reads the arguments, loads the device from DeviceCache and builds the presenters. The device
     * must be in the cache, because its alias and type are read at once. It also registers with
     * the activity for capture broadcasts, which arrive in onCaptureBroadcastBack.
     */
    private void initData() {
        deviceLogReportCache.setAppStartLogCachePut("VideoFragment  initData  ");
        device_id = getArguments().getString("device_id");
        checkMobileNet = getArguments().getBoolean("check_mobile_net");
        from = getArguments().getInt("from_list");
        dataType = (VideoDataType) getArguments().getSerializable("data_type");
        device = DeviceCache.getInstance().getDevice(device_id);
        // The transition name is the device id, so the shared element from the previous screen
        // lands on this player.
        sPlayer.setTransitionName(device_id);
        setThumbnail();
        LSName.setText(device.getAlias());
        otherPresenter = new OtherPresenter(this);
        // The flood-light presenter exists only for supporting devices. The button handler creates
        // it on demand, and onDestroy checks it for null.
        if (DeviceFeatureHelper.isSupportFloodLight(device)) {
            iFloodLPresenter = new FloodLightPresenter(getContext(), this, device_id);

            iFloodLPresenter.getFloodLightStatus();
        }
        // The last argument is true only for IPC_HUB device types.
        videoPresenter = new VideoPresenter(VideoFragment.this, dataType,
                sPlayer, device.getDeviceType() == DeviceType.IPC_HUB ? true : false);
        mobilePlayNotifyPre = new MobilePlayNotifyPreImpl(this);
        videoPresenter.setData(device_id);
        mobilePlayNotifyPre.subscribeNetChange();
        zoomPresenter = new ZoomPresenterImpl();
        //预置点
        pspPresenter = new PspPresenterImpl(this);
        // The grid is built before any points arrive, so that pspAdapter already exists when
        // onGetPspPoint notifies it.
        initPspGridView(true);
        if (DeviceFeatureHelper.isSupportPspFunc(device)) {
            pspPresenter.obtainPsPPoint(device, 1);
        }
        // A user cache is present here; its account name decides whether the device is shared.
        UserCache userCache = UserCache.getCache();
        if (userCache != null) {
            // The owner is compared with the logged-in account while ignoring case. For a shared
            // device, the title, alarm and history buttons are dimmed to 0.2 and disabled.
            if (!device.getOwnerAccount().toLowerCase().equals(userCache.getUser().getAccountName().toLowerCase())) {
                controlTitleBarButton(0.2f, false);
                controlAlarmFuncShow(0.2f, false);
                controlHistoryFuncShow(0.2f, false);
            }
        }
        ((VideoBaseActivity) getActivity()).setOnCaptureBroadcastListener(this);
    }


    /**
     * Builds the preset grid. For portrait (isVertical true) it is one horizontal row; for
     * landscape it uses the layout's own columns. Both variants share pspLists and replace
     * pspAdapter. In portrait each column is 115 dp and the grid is 119 dp per entry, so 3 entries
     * at density 2 give 230 px columns in a 714 px wide grid.
     */
    private void initPspGridView(final boolean isVertical) {
        if (isVertical) {
            //修改宽度
            int number = pspLists.size();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int columnWidth = (int) (115 * density);
            int splitLeft = 5;
            int gridviewWidth = (int) (number * 119 * density);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            pspGridview.setLayoutParams(layoutParams);

            pspGridview.setColumnWidth(columnWidth);
            pspGridview.setHorizontalSpacing(splitLeft);
            pspGridview.setStretchMode(GridView.NO_STRETCH);
            pspGridview.setNumColumns(pspLists.size());

            // The add hint shows while the list holds only the placeholder, that is, while its
            // size is below 2.
            tvAddPspTip.setVisibility(pspLists.size() >= 2 ? View.GONE : View.VISIBLE);
            pspAdapter = new PspAdapter(pspLists, getActivity(), pspPresenter, device);
            pspAdapter.setVertical(isVertical);
            pspGridview.setAdapter(pspAdapter);

            // A long press enters delete mode and swaps the cancel button for the done button;
            // psp_done leaves delete mode.
            pspGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!pspAdapter.isDeleteMode()) {
                        imgPspCancle.setVisibility(View.GONE);
                        imgPspDone.setVisibility(View.VISIBLE);
                        pspAdapter.setShowDelete(true);
                    }
                    return false;
                }
            });

            // Outside delete mode, the last slot saves a new point when the list has six entries
            // whose last has id 0, or when it has fewer than six. Any other slot calls its point.
            // With six real points, every slot calls. For example, with points A and B plus the
            // placeholder, index 2 saves and index 0 calls A.
            pspGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    if (!pspAdapter.isDeleteMode()) {
                        //判断是否全部都添加进去
                        if (pspLists.size() == 6) {
                            if (pspLists.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                                if (position == pspLists.size() - 1) {
                                    //保存
                                    isSetPsp = true;
                                    // Saving only requests a capture named after pspId. The result
                                    // returns through onCaptureBroadcastBack, which opens the
                                    // naming dialog because isSetPsp is set.
                                    pspId = (int) (System.currentTimeMillis() / 1000);
                                    videoPresenter.setPspImage(pspId + "");
                                } else {
                                    isSetPsp = false;
                                    //调用预置点
                                    pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                                }
                            } else {
                                isSetPsp = false;
                                //调用预置点
                                pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                            }
                        } else if (pspLists.size() < 6) {
                            if (position == pspLists.size() - 1) {
                                //保存
                                isSetPsp = true;
                                pspId = (int) (System.currentTimeMillis() / 1000);
                                videoPresenter.setPspImage(pspId + "");
                            } else {
                                isSetPsp = false;
                                //调用预置点
                                pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                            }
                        }
                    }
                }
            });
        } else {
            // The landscape grid keeps the columns from the layout. In delete mode it shows only
            // the landscape done button.
            pspAdapter = new PspAdapter(pspLists, getActivity(), pspPresenter, device);
            pspAdapter.setVertical(isVertical);
            LandPspGridview.setAdapter(pspAdapter);
            LandPspGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!pspAdapter.isDeleteMode()) {
                        LandPspDone.setVisibility(View.VISIBLE);
                        pspAdapter.setShowDelete(true);
                    }
                    return false;
                }
            });

            LandPspGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same save-or-call rule as the portrait grid. This handler runs whatever the
                    // adapter's delete mode.
                    if (pspLists.size() == 6) {
                        if (pspLists.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                            if (position == pspLists.size() - 1) {
                                //保存
                                isSetPsp = true;
                                pspId = (int) (System.currentTimeMillis() / 1000);
                                videoPresenter.setPspImage(pspId + "");
                            } else {
                                isSetPsp = false;
                                //调用预置点
                                pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                            }
                        } else {
                            isSetPsp = false;
                            //调用预置点
                            pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                        }
                    } else if (pspLists.size() < 6) {
                        if (position == pspLists.size() - 1) {
                            //保存
                            isSetPsp = true;
                            pspId = (int) (System.currentTimeMillis() / 1000);
                            videoPresenter.setPspImage(pspId + "");
                        } else {
                            isSetPsp = false;
                            //调用预置点
                            pspPresenter.callPsp(device, 1, pspLists.get(position).getPsp_pspInfo().getPsp_id());
                        }
                    }
                }
            });
        }
    }

    //组装一下具体的设备类型的视图
    private void dynamicLayout() {
        // Audio buttons follow microphone support. Talk buttons follow speaker support for owned
        // devices and the share talk permission for shared ones. Both orientations are always set
        // together.
        videoAudio.setVisibility(DeviceFeatureHelper.isSupportMIC(device) ? View.VISIBLE : View.GONE);
        LSAudio.setVisibility(DeviceFeatureHelper.isSupportMIC(device) ? View.VISIBLE : View.GONE);
        if (DeviceHelper.isMyDevice(device)) {
            videoTalk.setVisibility(DeviceFeatureHelper.isSupportSpeaker(device) ? View.VISIBLE : View.GONE);
            LSTalk.setVisibility(DeviceFeatureHelper.isSupportSpeaker(device) ? View.VISIBLE : View.GONE);
        } else {
            if (DeviceSharePermissionHelper.isGivenTalkPermission(device)) {
                videoTalk.setVisibility(View.VISIBLE);
                LSTalk.setVisibility(View.VISIBLE);
            } else {
                videoTalk.setVisibility(View.GONE);
                LSTalk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the player's window layout from dataType and the device type. Data types other than
     * the three listed leave the binding unchanged.
     */
    private void initPlayer() {
        switch (dataType) {
            case IPC_HUB:
            case ONLINE_IPC:
                // IPC_HUB is rewritten to ONLINE_IPC here, so every later ONLINE_IPC check also
                // applies to hubs.
                dataType = VideoDataType.ONLINE_IPC;
                sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
                // Hub devices play in one window, so the split switch and the landscape device
                // list are hidden.
                if (device.getDeviceType() == DeviceType.IPC_HUB) {
                    sPlayer.bindScreen(ScreenType.One);
                    LSSwitch.setVisibility(View.GONE);
                    videoSwitch.setVisibility(View.GONE);
                    LSDeviceList.setVisibility(View.GONE);
                } else {
                    // Fish-eye images are square, so the ratio becomes 1 while the four-window
                    // layout is kept.
                    if (DeviceHelper.isFishDevice(device)) {
                        sPlayer.setAspectRatio(1);
                        sPlayer.bindScreen(ScreenType.Four);
                    } else {
                        sPlayer.bindScreen(ScreenType.Four);
                    }
                }
                break;
            case ONLINE_NVR:
                sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
                DeviceType deviceType = device.getDeviceType();
                // Split recorder types use the multi-channel layout; every other recorder type
                // uses the single-channel layout.
                switch (deviceType) {
                    case NVR_SPLIT:
                    case DVR_SPLIT:
                        sPlayer.bindScreen(ScreenType.MultiChannel);
                        break;
                    default:
                        sPlayer.bindScreen(ScreenType.Channel);
                        break;
                }
                break;
        }
    }

    //初始化界面参数
    private void initView() {
        // Sizes the player and thumbnail to the screen width with the device's ratio. For example,
        // 1080 px gives 607 px, or 1080 px for fish-eye. It also makes the player zone square and
        // dims the media buttons, then sets up talk, the entry transition, the fish-eye and preset
        // buttons, and the zoom touch handlers.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //控制sPlayer,设置player宽和高的逻辑
        final int screenWidth = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        if (DeviceHelper.isFishDevice(device)) {
            layoutParams.height = (int) (layoutParams.width / COEFFICIENT_FISHER);
        } else {
            layoutParams.height = (int) (layoutParams.width / COEFFICIENT_NORMAL);
        }
        playerLayout.setLayoutParams(layoutParams);
        videoThumbnail.setLayoutParams(layoutParams);
        initPlayerZone(screenWidth);
        // The buttons stay dimmed and disabled until showVideoState reports RUNNING for an
        // integrated view.
        float itemAlpha = 0.2f;
        boolean itemEnable = false;
        setBaseAlpha(itemAlpha, itemEnable);
        initHalfTalkView();
        setTransitionListener();
        if (DeviceHelper.isFishDevice(device)) {
            fisherLocation.setVisibility(View.VISIBLE);
            // The mode button appears only for devices matching isEapilDevice or for fish-eye
            // devices that are not external.
            if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                fisherMode.setVisibility(View.VISIBLE);
            }
        }
        // Preset buttons appear when the device supports presets and is either owned or shared
        // with live-control permission.
        boolean itemShow = DeviceFeatureHelper.isSupportPspFunc(device) && (DeviceHelper.isMyDevice(device)
                || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device)));
        videoPreset.setVisibility(itemShow ? View.VISIBLE : View.GONE);
        LSVideoPreset.setVisibility(itemShow ? View.VISIBLE : View.GONE);
        batteryPresenter = new BatteryPresenter(this);
        //使用post进行异步处理，因为直接调用代码时,layout没有加载出来
        videoBottom.post(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached before this runs, and dp conversion needs a
                // context.
                if (getContext() == null) {
                    return;
                }
                // Also used later as the portrait value that setPreviewLocation restores.
                popup_bottom = bottom_height = videoBottom.getHeight() + DensityConverter.dp2px(getContext(), 15);
                popup_right = DensityConverter.dp2px(getContext(), 15);
                // animationEnd can create these tools first, so they are created here only if
                // still missing.
                if (fisherInstallTool == null) {
                    fisherInstallTool = new FisherInstallTool(getContext(), videoPresenter);
                }

                fisherInstallTool.prepareData(fisherLocation, playerZoneLayout);
                if (fishModeTool == null) {
                    fishModeTool = new FishModeTool(getActivity(), videoPresenter);
                }
                fishModeTool.prepareData(fisherMode, playerZoneLayout);
            }
        });
        dynamicLayout();
        // Each button sends its PTZ direction on press and a timed stop on release; see
        // setZoomTouchListener.
        setZoomTouchListener(btnZoommin, PTZ.ZOOM_IN);
        setZoomTouchListener(btnZoomout, PTZ.ZOOM_OUT);
        setZoomTouchListener(btnZoominLand, PTZ.ZOOM_IN);
        setZoomTouchListener(btnZoomoutLand, PTZ.ZOOM_OUT);
    }

    /**
     * When arriving from the list (from is 0) with a non-fish device, the bar animations wait for
     * the shared-element transition to end. The listener removes itself, so the animations run
     * once. Otherwise they start at once.
     */
    void setTransitionListener() {
        if (from == 0 && !DeviceHelper.isFishDevice(device)) {
            getActivity().getWindow().getSharedElementEnterTransition().addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    doAnimation();
                    getActivity().getWindow().getSharedElementEnterTransition().removeListener(this);
                }
            });
            return;
        }
        doAnimation();
    }

    /**
     * Slides the bottom bar and the title in. 300 ms after the title finishes, it shows loading
     * for an online IPC that is neither running nor leaving, and paints the content area black.
     * The zoom controls fade in over 500 ms.
     */
    protected void doAnimation() {
        switchVideoMenuByAnimation(videoBottom, true, 1);
        AnimationUtil.switchVideoMenuByAnimation(getContext(), videoTitleLayout, true, 0,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dataType == VideoDataType.ONLINE_IPC && !isRunning && !isBack) {
                                    LogUtil.d("showVideoState", "onAnimationEnd showLoading currentTime = " + System.currentTimeMillis());
                                    sPlayer.showLoading(new UniqueId.DeviceId(device_id));
                                }
                                videoContentView.setBackgroundColor(0xff000000);
                            }
                        }, 300);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
        //设置放大和缩小的视图的透明度
        zoomRl.setAlpha(0f);
        if (DeviceFeatureHelper.isSupportElectronicEnlarge(device) && !DeviceHelper.isMyDevice(device)
                && !DeviceHelper.isMyDevice(device)) {
            DeviceSharePermissionHelper.isGivenLiveControlPermission(device);
        }
        ObjectAnimator.ofFloat(zoomRl, "alpha", 0f, 1f).setDuration(500).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceFeatureHelper.isSupportPspFunc(device)) {
                    // The key is the account name plus the suffix. The stored value is set to 1
                    // before the tip appears, so the first preset tip shows once per account.
                    int anInt = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + PSPTIP1, 0);
                    if (anInt == 0) {
                        GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(UserCache.getCache().getUser().getAccountName() + PSPTIP1, 1);
                        pspTip1.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Devices without presets, and accounts that have already seen the tip, keep it
                // hidden.
                pspTip1.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Called from onResume. It binds the window layout; then, for online IPC, it shows loading on
     * re-entry while video is not running and restarts playback. initFisherLocation and
     * initFishMode run before the fish-eye calls, so both tools exist. Fish-eye devices then fetch
     * the mode and the install location and set the camera type.
     */
    protected void animationEnd() {
        initPlayer();
        if (dataType == VideoDataType.ONLINE_IPC) {
            if (dataType == VideoDataType.ONLINE_IPC) {
                if (!isRunning && isEnter) {
                    sPlayer.showLoading(new UniqueId.DeviceId(device_id));
                }
            }
            resumePlayer();
        }
        initFisherLocation();
        initFishMode();
        if (DeviceHelper.isFishDevice(device)) {
            if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                fishModeTool.requestFishMode();
            }
            fisherInstallTool.getFisherLocation();
            videoPresenter.setCameraType(FishUtil.getCameraType(device));
        }
    }

    /**
     * Creates the talk tool with both visualizers, both talk buttons and the shared listener. The
     * half-duplex flag comes from the device. Timer text is white over fish-eye players and black
     * otherwise.
     */
    void initHalfTalkView() {
        talkTool = new TalkTool(getContext(), videoPresenter);
        talkTool.prepareData(
                mPortraitVisualizerLayout,
                mLandscapeVisualizerLayout,
                videoTalk,
                LSTalk,
                mOnTalkListener
        );
        talkTool.setHalfDuplex(DeviceFeatureHelper.isHalfDuplex(device));
        talkTool.initView();
        if (DeviceHelper.isFishDevice(device)) {
            talkTool.setPortraitTalkTimerColor(Color.WHITE);
        } else {
            talkTool.setPortraitTalkTimerColor(Color.BLACK);
        }
    }

    /**
     * After the grant, it acts only if the talk tool reports talking. Half-duplex devices are
     * muted first. isTalkBack is cleared, and if showTalkState has not been called within 5
     * seconds a talk failure toast appears.
     */
    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        if (talkTool != null && talkTool.isTalking()) {
            if (DeviceFeatureHelper.isHalfDuplex(device)) {
                setSilence(true);
            }
            isTalkBack = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTalkBack) {
                        ToastUtil.showToast(VelravikApplication.mContext, R.string.talk_failure);
                    }
                }
            }, 5000);
            talkTool.doTalk();
        }
    }

    /**
     * The zone is square, because COEFFICIENT_PLAYER_ZONE is 1: both width and height equal the
     * screen width.
     */
    void initPlayerZone(int screenWidth) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = playerZoneLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (layoutParams.width / COEFFICIENT_PLAYER_ZONE);
        playerZoneLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns the player view, whose transition name is the current device id.
     */
    public SPlayer getVideoThumbnail() {
        return sPlayer;
    }

    /**
     * Status 1 means on. Any other value shows the off icon, and the next button tap then sends 1.
     */
    @Override
    public void updateFloodLightStatus(int status) {
        if (status == 1) {
            is_light_on = true;
            flood_light.setImageResource(com.velravik.superapp.R.drawable.ipc_light_on);
        } else {
            is_light_on = false;
            flood_light.setImageResource(com.velravik.superapp.R.drawable.ipc_light_off);
        }
    }

    /**
     * Reacts to player states for the window with the given id. START_FAIL shows a toast and then
     * falls through to the disconnected, timeout and stop-fail cases. Those stop traffic
     * monitoring after 10 ms and fall into default, which clears keep-screen-on.
     */
    @Override
    public void showVideoState(final String id, MediaState state) {
        switch (state) {
            case STARTED:
                // Suspend-capable devices stop their countdown while video starts.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(id))) {
                    SuspendManager.getInstance(id).stopTime();
                }
                break;
            case RUNNING:
                // For fish-eye devices that match neither isEapilDevice nor external, this
                // restores the four-split angles. onPause saved them under account name plus
                // device id plus fisherAngleConfig.
                if (DeviceHelper.isFishDevice(device)) {
                    if (!DeviceHelper.isEapilDevice(device) && !DeviceHelper.isFishExternal(device)) {
                        String angles = GlobalPrefs.getPreferences(VelravikApplication.get()).getString
                                (UserCache.getCache().getUser().getAccountName() + device_id + "fisherAngleConfig", "");
                        if (!TextUtils.isEmpty(angles))
                            videoPresenter.setFourSplitAngleConfig(angles);
                    }
                }
                // Traffic and watcher monitoring start only for this fragment's current device,
                // not for other windows in a split view.
                if (device_id.equals(id)) {
                    videoPresenter.startMonitorTraffic(device_id);
                }
                LogUtil.d("showVideoState", "VideoFragment RUNNING currentTime = " + System.currentTimeMillis());
                playerZoneLayout.setKeepScreenOn(true);
                isRunning = true;
                // Media buttons are enabled only in an integrated online IPC view; split views
                // stay dimmed.
                switch (dataType) {
                    case ONLINE_IPC:
                        if (sPlayer.isIntegrate()) {
                            float itemAlpha = 1f;
                            boolean itemEnable = true;
                            setBaseAlpha(itemAlpha, itemEnable);
                        }
                        break;
                }
                // The thumbnail placeholder is hidden 1 s after RUNNING arrives.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbnail.setVisibility(View.GONE);
                    }
                }, 1000);
                // Once video runs, rotation follows the sensor, so the landscape view becomes
                // available.
                if (getActivity() != null)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if (DeviceFeatureHelper.isSupportBattery(DeviceCache.getInstance().getDevice(id))) {
                    batteryPresenter.getBatteryStatusFromDevice(id);
                }
                if (sPlayer.isIntegrate() && device_id.equals(id)) {
                    videoPresenter.startMonitorWatcher(device_id);
                }
                break;
            case STOPPED:
                isRunning = false;
                // When video stops on a suspend-capable device, the countdown starts again with a
                // count of 0, unless the settings page is open.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(id))
                        && !isEnterSetting) {
                    SuspendManager.getInstance(id).startTime();
                    SuspendManager.getInstance(id).setCount(0);
                }
                playerZoneLayout.setKeepScreenOn(false);
                if (device_id.equals(id)) {
                    videoPresenter.stopMonitorTraffic(device_id);
                }
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.video_start_failure);
            case DIS_CONNECTED:
            case TIME_OUT:
            case STOP_FAIL:
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (device_id.equals(id)) {
                            videoPresenter.stopMonitorTraffic(device_id);
                        }
                    }
                }, 10);
            default:
                playerZoneLayout.setKeepScreenOn(false);
                break;
        }
    }

    /**
     * Any start state records audioState as RUNNING before calling setSilence, so that the icon
     * check in setSilence sees running audio. The icons are then set again below. START_FAIL shows
     * a toast and falls into default, which records IDLE and shows the off icons.
     */
    @Override
    public void showAudioState(MediaState audioState) {
        int audio_icon = com.velravik.superapp.R.drawable.voice_off;
        int audio_icon_white = com.velravik.superapp.R.drawable.voice_off_white;
        switch (audioState) {
            case STARTED:
            case RUNNING:
            case STARTING:
                this.audioState = MediaState.RUNNING;
                setSilence(isSilence);
                if (!isSilence) {
                    audio_icon = com.velravik.superapp.R.drawable.voice;
                    audio_icon_white = com.velravik.superapp.R.drawable.voice_white;
                }
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.audio_start_failure);
            default:
                this.audioState = MediaState.IDLE;
                audio_icon = com.velravik.superapp.R.drawable.voice_off;
                audio_icon_white = com.velravik.superapp.R.drawable.voice_off_white;
                break;
        }
        videoAudio.setImageResource(audio_icon);
        LSAudio.setImageResource(audio_icon_white);
    }

    /**
     * Stores the mute flag and forwards it to the presenter. The sound icon shows only when
     * playback is not muted and audio is RUNNING. For example, silence false with audioState IDLE
     * still shows voice_off.
     */
    void setSilence(boolean silence) {
        isSilence = silence;
        videoPresenter.setIsSilence(silence);
        int audio_icon = silence ? com.velravik.superapp.R.drawable.voice_off : com.velravik.superapp.R.drawable.voice;
        int audio_icon_white = silence ? com.velravik.superapp.R.drawable.voice_off_white : com.velravik.superapp.R.drawable.voice_white;
        if (isSilence || audioState != MediaState.RUNNING) {
            audio_icon = com.velravik.superapp.R.drawable.voice_off;
            audio_icon_white = com.velravik.superapp.R.drawable.voice_off_white;
        }
        videoAudio.setImageResource(audio_icon);
        LSAudio.setImageResource(audio_icon_white);
    }

    /**
     * Set by every showTalkState call. onGranted clears it and checks it 5 seconds later to decide
     * on the failure toast.
     */
    private boolean isTalkBack;

    /**
     * STARTED tells the talk tool that talking has begun; STARTING and RUNNING change nothing.
     * START_FAIL shows a toast and falls into default, which unchecks both talk buttons. On
     * half-duplex devices the buttons are left as they are.
     */
    @Override
    public void showTalkState(MediaState talkState) {
        isTalkBack = true;
        this.talkState = talkState;
        switch (talkState) {
            case STARTED:
                if (null != talkTool) {
                    talkTool.doTalkSuccess();
                }
                break;
            case STARTING:
            case RUNNING:
                break;
            case START_FAIL:
                ToastUtil.showToast(VelravikApplication.get(), R.string.talk_start_failure);
            default:
                if (DeviceFeatureHelper.isHalfDuplex(device)) {
                    break;
                }
                videoTalk.setChecked(false);
                LSTalk.setChecked(false);
                break;
        }
    }

    /**
     * Capture paths arrive through onCaptureBroadcastBack instead; this callback does nothing.
     */
    @Override
    public void showCaptureState(MediaState captureState, String capturePath) {
    }

    /**
     * Updates the timer text and the record icons. The start states show the timer and clear
     * isClickRecord, so a later IDLE shows a thumbnail only after another press, the stop. IDLE
     * also stops audio that recording started. The timer layout is set only for the current
     * orientation, and setOrientation copies it on rotation.
     */
    @Override
    public void showRecordState(MediaState recordState, String recordTime, String recordPath) {
        this.recordState = recordState;
        this.recordPath = recordPath;
        record_time.setText(recordTime);
        record_time_land.setText(recordTime);
        int recordIcon;
        int recordLandIcon;
        int visibility;
        switch (recordState) {
            case STARTED:
            case RUNNING:
            case STARTING:
                visibility = View.VISIBLE;
                isClickRecord = false;
                recordIcon = com.velravik.superapp.R.drawable.stop;
                recordLandIcon = com.velravik.superapp.R.drawable.stop;
                break;
            case IDLE:
                visibility = View.GONE;
                isRecording = false;
                if (audioStartByRecord) {
                    videoPresenter.stopAudio();
                }
                audioStartByRecord = false;
                if (isClickRecord) {
                    isClickRecord = false;
                    // The thumbnail path is built from the account name and the recording path.
                    String thumbPath = FileUtils.getRecordFileThumbPath(UserCache.getCache().getUser().getAccountName(), this.recordPath, ".mp4");
                    thumbPath.replace(".mp4", ".png");
                    otherPresenter.showThumbnail(thumbPath, mScreenVideoV, mScreenV, mScreenShotIv, false);
                }
                recordIcon = com.velravik.superapp.R.drawable.video;
                recordLandIcon = com.velravik.superapp.R.drawable.video_white;
                break;
            default:
                visibility = View.GONE;
                recordIcon = com.velravik.superapp.R.drawable.video;
                recordLandIcon = com.velravik.superapp.R.drawable.video_white;
                break;
        }
        videoRecord.setImageResource(recordIcon);
        LSRecord.setImageResource(recordLandIcon);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recordTimerLayoutInclude.setVisibility(visibility);
        } else {
            LSRecordTimerLayout.setVisibility(visibility);
        }
    }

    /**
     * Writes traffic text only while showTraffic is set and the player shows one integrated view.
     * The target is the portrait or the landscape label, chosen by the current orientation; null
     * checks cover unbound labels.
     */
    @Override
    public void updateTrafficData(String trafficData) {
        if (showTraffic) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (sPlayer.isIntegrate() && trafficTv != null) {
                    Log.e("updateTrafficData", trafficData);
                    trafficTv.setText(trafficData);
                }
            } else {
                if (sPlayer.isIntegrate() && LSTrafficTv != null) {
                    Log.e("updateTrafficData", trafficData);
                    LSTrafficTv.setText(trafficData);
                }
            }
        }
    }

    /**
     * The button slides in only when it is not already visible, so repeated calls do not restart
     * the animation. Devices without a flood light keep it hidden.
     */
    @Override
    public void showFloodLightStatus() {
        if (DeviceFeatureHelper.isSupportFloodLight(device)) {
            if (flood_light.getVisibility() != View.VISIBLE) {
                flood_light.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                flood_light.startAnimation(animation);
            }
        } else {
            flood_light.setVisibility(View.GONE);
        }
    }

    /**
     * The slide-out animation starts and the view is set GONE at the same moment.
     */
    @Override
    public void hideFloodLightStatus() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        flood_light.startAnimation(animation);
        flood_light.setVisibility(View.GONE);
    }

    /**
     * Acts only on the first call after the labels were hidden. In an integrated view, it shows
     * the flood-light button and the traffic label for the current orientation and hides the other
     * label. In a split view, it hides both labels and the flood light.
     */
    @Override
    public void showTrafficView() {
        if (!showTraffic) {
            showTraffic = true;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (sPlayer.isIntegrate()) {
                    showFloodLightStatus();
                    if (LSTrafficTv != null) {
                        LSTrafficTv.setVisibility(View.GONE);
                    }
                    if (trafficTv != null) {
                        trafficTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideFloodLightStatus();
                    if (LSTrafficTv != null) {
                        LSTrafficTv.setVisibility(View.GONE);
                    }
                    if (trafficTv != null) {
                        trafficTv.setVisibility(View.GONE);
                    }
                }
            } else {
                if (sPlayer.isIntegrate()) {
                    showFloodLightStatus();
                    if (LSTrafficTv != null) {
                        LSTrafficTv.setVisibility(View.VISIBLE);
                    }
                    if (trafficTv != null) {
                        trafficTv.setVisibility(View.GONE);
                    }
                } else {
                    hideFloodLightStatus();
                    if (LSTrafficTv != null) {
                        LSTrafficTv.setVisibility(View.GONE);
                    }
                    if (trafficTv != null) {
                        trafficTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Clears showTraffic and hides both labels; repeated calls change nothing.
     */
    @Override
    public void hideTrafficView() {
        if (showTraffic) {
            showTraffic = false;
            if (LSTrafficTv != null) {
                LSTrafficTv.setVisibility(View.GONE);
            }
            if (trafficTv != null) {
                trafficTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the watcher count on both labels. In an integrated view, the watcher layout for the
     * current orientation is set GONE. In a split view, the layouts are left as they are.
     */
    @Override
    public void showWatcherCountView(int watcherCount, String[] watcherList) {
        if (sPlayer.isIntegrate()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LSWatcherLayout.setVisibility(View.GONE);
            } else {
                watcherLayout.setVisibility(View.GONE);
            }
        }
        watcherTv.setText(String.valueOf(watcherCount));
        LSWatcherTv.setText(String.valueOf(watcherCount));
    }

    @Override
    public void hideWatcherCountView() {
        watcherLayout.setVisibility(View.GONE);
        LSWatcherLayout.setVisibility(View.GONE);
    }

    @Override
    public void showloading() {

    }

    @Override
    public void cancleLoading() {

    }

    /**
     * Receives each capture path from the activity. For a user capture, it shows the thumbnail and
     * puts the image first in the application's cachedMedias list, creating the list if it is
     * null. For a preset save, it opens SetPspDialog with the captured image, and the new point
     * carries pspId with is_set true.
     */
    @Override
    public void onCaptureBroadcastBack(String capturePath) {
        this.capturePath = capturePath;
        if (isCapture) {
            otherPresenter.showThumbnail(capturePath, mScreenVideoV, mScreenV, mScreenShotIv, true);
            if (VelravikApplication.cachedMedias == null) {
                VelravikApplication.cachedMedias = new LinkedList<>();
            }
            Media m = new Media(Uri.fromFile(new File(capturePath)));
            m.setMediaType(MediaType.IMAGE);
            VelravikApplication.cachedMedias.addFirst(m);
        }
        if (isSetPsp) {
            final Psp_PspInfo point = new Psp_PspInfo();
            point.setPsp_id(pspId);
            point.setIs_set(true);
            setPspDialog = SetPspDialog.create(getActivity()).onDialogClick(new SetPspDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(SetPspDialog dialog, View v, SetPspDialog.BUTTON btn, String name) {
                    // OK with a name of 1 to 5 characters saves the point through setPspPoint. A
                    // longer or empty name only shows a toast. The dialog closes on any button, so
                    // a rejected name needs a new tap on the add slot.
                    if (btn == SetPspDialog.BUTTON.OK) {
                        //超过5个字符提示
                        if (name.length() > 5) {
                            ToastUtil.showToast(VelravikApplication.mContext, R.string.psp_set_name_tip);
                        } else if (name.length() == 0) {
                            ToastUtil.showToast(VelravikApplication.mContext, R.string.psp_set_name_min_tip);
                        } else {
                            point.setPsp_name(name);
                            pspPresenter.setPspPoint(device, 1, point, false);
                        }

                    }
                    dialog.dismiss();
                }
            });
            setPspDialog.show();
            //显示当前图片
            setPspDialog.setImage(capturePath);
        }
    }

    /**
     * In landscape with no list open, toggles the landscape bars. Hiding removes the title, the
     * bottom bar and the flood light, plus the controller and the fish-eye buttons in an
     * integrated view; showing brings them back. Any open landscape list or preset grid is then
     * closed, in either orientation.
     */
    @Override
    public void onSingleClick(String device_id) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isLandListAppear) {
            if (!isLandDisappear) {
                isLandDisappear = true;
                flood_light.setVisibility(View.GONE);
                switchVideoMenuByAnimation(LSTitle, false, 0);
                switchVideoMenuByAnimation(LSBottom, false, 1);
                if (sPlayer.isIntegrate()) {
                    switchVideoMenuByAnimation(LSController, false, 2);
                    if (DeviceHelper.isFishDevice(device)) {
                        switchVideoMenuByAnimation(fisherLocation, false, 1);
                        if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                            switchVideoMenuByAnimation(fisherMode, false, 1);
                        }
                    }
                }
            } else {
                isLandDisappear = false;
                switchVideoMenuByAnimation(LSTitle, true, 0);
                switchVideoMenuByAnimation(LSBottom, true, 1);
                if (sPlayer.isIntegrate()) {
                    showFloodLightStatus();
                    switchVideoMenuByAnimation(LSController, true, 2);
                    if (DeviceHelper.isFishDevice(device)) {
                        switchVideoMenuByAnimation(fisherLocation, true, 1);
                        if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                            switchVideoMenuByAnimation(fisherMode, true, 1);
                        }
                    }
                }
            }
        }

        if (isLandListAppear) {
            switchVideoMenuByAnimation(videoLandList, false, 2);
            videoLandList.setVisibility(View.GONE);
            isLandListAppear = false;
        }
        if (isLandPspGridViewAppear) {
            switchVideoMenuByAnimation(LandPspRl, false, 2);
            LandPspRl.setVisibility(View.GONE);
            isLandPspGridViewAppear = false;
        }
    }

    /**
     * Refreshes after a double tap on the player. The order matters. The list selection and the
     * current device are updated first, so that updatePSByScreen sizes for the new device, and
     * updateView then reads the new integrate state for icons and visibility.
     */
    @Override
    public void onDoubleClick() {
        updateDevList();
        updateData();
        updatePSByScreen();
        updateView();
    }

    /**
     * A split view hides the per-device items: audio, traffic, battery, watchers, presets, flood
     * light and any open preset panel. It shows the single-screen icon. An integrated view
     * restores those items according to support and permissions and shows the multi-screen icon.
     * In landscape, both cases hide the bars if they were showing.
     */
    private void updateView() {
        int switchIcon;
        int switchLandIcon;
        if (!sPlayer.isIntegrate()) {
            ((VideoActivity) getActivity()).imageRightFirst.setVisibility(dataType == VideoDataType.ONLINE_IPC
                    ? View.GONE : View.VISIBLE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LSMore.setVisibility(View.GONE);
                if (!isLandDisappear) {
                    isLandDisappear = true;
                    switchVideoMenuByAnimation(LSController, false, 2);
                    switchVideoMenuByAnimation(LSTitle, false, 0);
                    switchVideoMenuByAnimation(LSBottom, false, 1);
                }
            }
            hideFloodLightStatus();
            LSAudio.setVisibility(View.GONE);
            LSTrafficTv.setVisibility(View.GONE);
            trafficTv.setVisibility(View.GONE);
            batteryTv.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
            LSWatcherLayout.setVisibility(View.GONE);
            watcherLayout.setVisibility(View.GONE);
            videoPreset.setVisibility(View.GONE);
            LSVideoPreset.setVisibility(View.GONE);
            // Closing the portrait preset panel must bring the regular control rows back, because
            // the panel replaced them.
            if (pspRl.getVisibility() == View.VISIBLE) {
                pspRl.setVisibility(View.GONE);
                controlTopLayout.setVisibility(View.VISIBLE);
                controlBottomLayout.setVisibility(View.VISIBLE);
            }
            if (LandPspRl.getVisibility() == View.VISIBLE) {
                LandPspRl.setVisibility(View.GONE);
            }
            switchIcon = com.velravik.superapp.R.drawable.voice_single;
            switchLandIcon = com.velravik.superapp.R.drawable.voice_single_white;
        } else {
            ((VideoActivity) getActivity()).imageRightFirst.setVisibility(View.VISIBLE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LSMore.setVisibility(View.VISIBLE);
                if (!isLandDisappear) {
                    isLandDisappear = true;
                    switchVideoMenuByAnimation(LSController, false, 2);
                    switchVideoMenuByAnimation(LSTitle, false, 0);
                    switchVideoMenuByAnimation(LSBottom, false, 1);
                }
            }
            LSAudio.setVisibility(View.VISIBLE);
            if (showTraffic) {
                if (sPlayer.isIntegrate()) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        LSTrafficTv.setVisibility(View.VISIBLE);
                        trafficTv.setVisibility(View.GONE);
                    } else {
                        showFloodLightStatus();
                        LSTrafficTv.setVisibility(View.GONE);
                        trafficTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideFloodLightStatus();
                    LSTrafficTv.setVisibility(View.GONE);
                    trafficTv.setVisibility(View.GONE);
                }
            } else {
                hideFloodLightStatus();
                LSTrafficTv.setVisibility(View.GONE);
                trafficTv.setVisibility(View.GONE);
            }
            if (DeviceFeatureHelper.isSupportBattery(device)) {
                batteryTv.setVisibility(View.VISIBLE);
                batteryView.setVisibility(View.VISIBLE);
            } else {
                batteryTv.setVisibility(View.GONE);
                batteryView.setVisibility(View.GONE);
            }
            boolean pspVisible = DeviceFeatureHelper.isSupportPspFunc(device) && (DeviceHelper.isMyDevice(device)
                    || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device)));
            videoPreset.setVisibility(pspVisible ? View.VISIBLE : View.GONE);
            LSVideoPreset.setVisibility(pspVisible ? View.VISIBLE : View.GONE);
            switchIcon = com.velravik.superapp.R.drawable.screen;
            switchLandIcon = com.velravik.superapp.R.drawable.screen_white;
        }
        videoSwitch.setImageResource(switchIcon);
        LSSwitch.setImageResource(switchLandIcon);
    }

    private void updateData() {
        if (dataType == VideoDataType.ONLINE_IPC) {
            // The selected window's device becomes current; the window may be empty, which gives a
            // null device.
            int position = sPlayer.getCurrentSelectedIndex();
            device = (Device) sPlayer.get(position);
            // A split view is anything not integrated; setBaseAlpha and controlTitleBarButton read
            // this flag next.
            isSpilt = !sPlayer.isIntegrate();
            String alias = "";
            if (device != null) {
                device_id = device.getDeviceId();
                // In an integrated view, this refreshes the fish-eye tools, the talk mode, the
                // activity's device id, the presenter data, the controls, the battery, the
                // buttons, the watcher and traffic monitors, and the preset points for the new
                // device.
                if (!isSpilt) {
                    if (DeviceHelper.isFishDevice(device)) {
                        fisherLocation.setVisibility(View.VISIBLE);
                        if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                            fisherMode.setVisibility(View.VISIBLE);
                            fishModeTool.requestFishMode();
                        }
                        fisherInstallTool.setDevice_id(device_id);
                        fisherInstallTool.getFisherLocation();
                    }
                    if (talkTool != null) {
                        talkTool.setHalfDuplex(DeviceFeatureHelper.isHalfDuplex(device));
                    }
                    if (getActivity() instanceof VideoActivity) {
                        ((VideoActivity) getActivity()).device_id = device_id;
                    }
                    alias = device.getAlias();
                    videoPresenter.updateData(device_id);
                    float btnAlpha = 1f;
                    boolean btnEnable = true;
                    setBaseAlpha(btnAlpha, btnEnable);
                    sPlayer.setTransitionName(device_id);

                    if (DeviceFeatureHelper.isSupportBattery(device)) {
                        batteryPresenter.getBatteryStatusFromDevice(device_id);
                    }
                    dynamicLayout();

                    videoPresenter.startMonitorWatcher(device_id);
                    videoPresenter.startMonitorTraffic(device_id);

                    if (DeviceFeatureHelper.isSupportElectronicEnlarge(device)
                            && !DeviceHelper.isMyDevice(device) && !DeviceHelper.isMyDevice(device)) {
                        DeviceSharePermissionHelper.isGivenLiveControlPermission(device);
                    }

                    initPspGridView(true);
                    if (DeviceFeatureHelper.isSupportPspFunc(device)) {
                        pspPresenter.obtainPsPPoint(device, 1);
                    }
                } else {
                    fisherLocation.setVisibility(View.GONE);
                    fisherMode.setVisibility(View.GONE);
                    videoPresenter.stopTalk();
                    float itemAlpha = 0.2f;
                    boolean itemEnable = false;
                    setBaseAlpha(itemAlpha, itemEnable);
                    videoHistory.setImageResource(com.velravik.superapp.R.drawable.history);
                    zoomRl.setVisibility(View.GONE);
                    zoomLandRl.setVisibility(View.GONE);
                }
            } else {
                float itemAlpha = 0.2f;
                boolean itemEnable = false;
                setBaseAlpha(itemAlpha, itemEnable);
            }
            // Passes the on-screen device ids, computed just before in updateDevList, to the
            // presenter for fish-eye orientation.
            videoPresenter.setFishEyeOrientations(mSelectedDevIds);
            if (getActivity() instanceof VideoActivity) {
                ((VideoActivity) getActivity()).title.setText(alias);
                setVipTipViewVisibility();
            }
            LSName.setText(alias);
        }
    }

    /**
     * Recomputes which devices have a window on screen and re-marks the landscape list rows, if
     * the list already has an adapter.
     */
    private void updateDevList() {
        if (dataType == VideoDataType.ONLINE_IPC) {
            //设备列表
            {
                final ListView list = videoLandList;
                if (list != null) {
                    IpcInnerAdapter adapter = (IpcInnerAdapter) list.getAdapter();
                    mSelectedDevIds = getDeviceIdsInScreen();
                    if (adapter != null) {
                        adapter.setSelectedDevices(mSelectedDevIds);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Resizes the player for online IPC after the view mode changes. Portrait uses the screen
     * width with the device's ratio. Landscape fills the screen height and narrows the player
     * width on screens wider than 16:9. A split view always uses the 16:9 ratio.
     */
    private void updatePSByScreen() {
        if (dataType == VideoDataType.ONLINE_IPC) {
            float screenHeight;
            float screenWidth;
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            ViewGroup.LayoutParams playerLayoutLayoutParams = playerLayout.getLayoutParams();
            ViewGroup.LayoutParams sPlayerLayoutParams = sPlayer.getLayoutParams();
            if (sPlayer.isIntegrate()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenHeight = Utils.screenHeight(getContext());
                    screenWidth = getWidthDpi();
                    // For example, a 2340 x 1080 landscape screen gives scale (1080 * 16 / 9) /
                    // 2340 = 0.82, so the player is 1920 px wide. An integrated fish-eye view
                    // keeps scale 1.
                    float scale = screenWidth / screenHeight > COEFFICIENT_NORMAL && !DeviceHelper.isFishDevice(device) ?
                            (screenHeight * 16 / 9) / screenWidth : 1f;
                    playerLayoutLayoutParams.width = getWidthDpi();
                    playerLayoutLayoutParams.height = displayMetrics.heightPixels;
                    sPlayerLayoutParams.width = (int) (getWidthDpi() * scale);
                } else {
                    playerLayoutLayoutParams.width = displayMetrics.widthPixels;
                    sPlayerLayoutParams.width = displayMetrics.widthPixels;
                    if (DeviceHelper.isFishDevice(device)) {
                        playerLayoutLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_FISHER);
                        sPlayerLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_FISHER);
                    } else {
                        playerLayoutLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_NORMAL);
                        sPlayerLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_NORMAL);
                    }
                }
                if (DeviceHelper.isFishDevice(device)) {
                    sPlayer.setAspectRatio(1);
                } else {
                    sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playerLayoutLayoutParams.width = getWidthDpi();
                    playerLayoutLayoutParams.height = displayMetrics.heightPixels;
                    screenHeight = Utils.screenHeight(getContext());
                    screenWidth = getWidthDpi();
                    float scale = screenWidth / screenHeight > COEFFICIENT_NORMAL ? (screenHeight * 16 / 9) / screenWidth : 1f;
                    sPlayerLayoutParams.height = displayMetrics.heightPixels;
                    sPlayerLayoutParams.width = (int) (getWidthDpi() * scale);
                } else {
                    playerLayoutLayoutParams.width = displayMetrics.widthPixels;
                    playerLayoutLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_NORMAL);
                }
                // Split windows always use 16:9, even when the current device is fish-eye.
                sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
            }
            sPlayer.setLayoutParams(sPlayerLayoutParams);
            sPlayer.updateWindow();
            playerLayout.setLayoutParams(playerLayoutLayoutParams);
        }
    }

    /**
     * Applies the alpha and enabled state to the media buttons of both orientations, then handles
     * the title, alarm and history buttons. Recorders always get full alpha and enabled. Split
     * views always get 0.2 and disabled. Everything else gets the given values.
     */
    protected void setBaseAlpha(float itemAlpha, boolean itemEnable) {
        videoAudio.setAlpha(itemAlpha);
        videoTalk.setAlpha(itemAlpha);
        videoPreset.setAlpha(itemAlpha);
        LSAudio.setAlpha(itemAlpha);
        LSTalk.setAlpha(itemAlpha);
        LSTrafficTv.setAlpha(itemAlpha);
        trafficTv.setAlpha(itemAlpha);
        videoRecord.setAlpha(itemAlpha);
        videoCapture.setAlpha(itemAlpha);
        LSCapture.setAlpha(itemAlpha);
        LSRecord.setAlpha(itemAlpha);
        LSMore.setAlpha(itemAlpha);
        videoAudio.setEnabled(itemEnable);
        videoTalk.setEnabled(itemEnable);
        videoPreset.setEnabled(itemEnable);
        LSAudio.setEnabled(itemEnable);
        LSTalk.setEnabled(itemEnable);
        videoRecord.setEnabled(itemEnable);
        videoCapture.setEnabled(itemEnable);
        LSCapture.setEnabled(itemEnable);
        LSRecord.setEnabled(itemEnable);
        LSMore.setEnabled(itemEnable);
        if (dataType != VideoDataType.ONLINE_NVR) {
            if (!isSpilt) {
                controlTitleBarButton(itemAlpha, itemEnable);
                controlAlarmFuncShow(itemAlpha, itemEnable);
                controlHistoryFuncShow(itemAlpha, itemEnable);
            } else {
                controlTitleBarButton(0.2f, false);
                controlAlarmFuncShow(0.2f, false);
                controlHistoryFuncShow(0.2f, false);
            }
        } else {
            controlTitleBarButton(1, true);
            controlAlarmFuncShow(1, true);
            controlHistoryFuncShow(1, true);
        }
    }

    /**
     * Acts only inside VideoActivity. An owned device in an integrated view shows both title
     * buttons. Otherwise the second button shows only for an owned recorder. The alpha and enable
     * arguments are not applied here.
     */
    void controlTitleBarButton(float btnAlpha, boolean btnEnable) {
        if (!(getActivity() instanceof VideoActivity)) {
            return;
        }
        if (DeviceHelper.isMyDevice(device) && !isSpilt) {
            ((VideoActivity) getActivity()).imageRightSecond.setVisibility(View.VISIBLE);
            ((VideoActivity) getActivity()).imageRightFirst.setVisibility(View.VISIBLE);
        } else {
            if (dataType == VideoDataType.ONLINE_NVR) {
                if (DeviceHelper.isMyDevice(device)) {
                    ((VideoActivity) getActivity()).imageRightSecond.setVisibility(View.VISIBLE);
                } else {
                    ((VideoActivity) getActivity()).imageRightSecond.setVisibility(View.GONE);
                }
            } else {
                ((VideoActivity) getActivity()).imageRightSecond.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The message button shows for an owned or null device with the given alpha and state. A
     * shared device needs the alarm-push permission, or the button is hidden.
     */
    private void controlAlarmFuncShow(float btnAlpha, boolean btnEnable) {
        if (DeviceHelper.isMyDevice(device) || (device == null)) {
            videoMessage.setVisibility(View.VISIBLE);
            videoMessage.setAlpha(btnAlpha);
            videoMessage.setEnabled(btnEnable);
        } else {
            if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(device)) {
                videoMessage.setVisibility(View.VISIBLE);
                videoMessage.setAlpha(btnAlpha);
                videoMessage.setEnabled(btnEnable);
            } else {
                videoMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The history button shows for an owned or null device. A shared device needs either the
     * cloud-watch or the SD cloud-watch permission.
     */
    private void controlHistoryFuncShow(float btnAlpha, boolean btnEnable) {
        if (DeviceHelper.isMyDevice(device) || (device == null)) {
            videoHistory.setVisibility(View.VISIBLE);
            videoHistory.setAlpha(btnAlpha);
            videoHistory.setEnabled(btnEnable);
        } else {
            if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(device) || DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device)) {
                videoHistory.setVisibility(View.VISIBLE);
                videoHistory.setAlpha(btnAlpha);
                videoHistory.setEnabled(btnEnable);
            } else {
                videoHistory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Filled by the phone-clock updates that onResume starts and onPause cancels.
     */
    @Override
    public void showPhoneTime(String phoneTime, String weekDay) {
        videoTime.setText(phoneTime);
        videoWeek.setText(weekDay);
    }

    /**
     * Reads the new orientation, lays the views out again and scrolls the root view back to the
     * top. toggleHideyBar XORs the immersive flags, so each rotation flips them: portrait to
     * landscape turns them on, and landscape back to portrait turns them off again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        setOrientation(orientation);
        rootView.scrollTo(0, 0);
        toggleHideyBar(getActivity());
    }

    /**
     * Switches each portrait and landscape pair of views: portrait views are VISIBLE in portrait,
     * landscape views in landscape, and the rest are GONE. It closes any open landscape list or
     * preset grid and moves the flood-light button, with margins of 200 and 40 px in landscape or
     * 20 and 20 px in portrait. Then it applies the integrated-view items, the record timer and
     * the talk listener, and finally resizes through setPreviewLocation and updatePSByOrientation.
     */
    private void setOrientation(int orientation) {
        isLandDisappear = false;
        int portraitVis = View.GONE;
        int landVis = View.GONE;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitVis = View.VISIBLE;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landVis = View.VISIBLE;
        }
        if (isLandListAppear) {
            switchVideoMenuByAnimation(videoLandList, false);
            isLandListAppear = false;
        }
        //关闭横屏预置点视图
        if (isLandPspGridViewAppear) {
            switchVideoMenuByAnimation(LandPspRl, false);
            isLandPspGridViewAppear = false;
        }
        setVipTipViewVisibility();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 200, 40);
            flood_light.setLayoutParams(params);
            tvMobileTip.setTextSize(14f);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 20, 20);
            flood_light.setLayoutParams(params);
            tvMobileTip.setTextSize(11f);
        }
        // Audio, more, traffic and flood-light items apply only to an integrated view; a split
        // view hides them in both orientations.
        if (sPlayer.isIntegrate()) {
            LSController.setVisibility(landVis);
            LSMore.setVisibility(landVis);
            LSAudio.setVisibility(View.VISIBLE);
            if (showTraffic) {
                showFloodLightStatus();
                LSTrafficTv.setVisibility(landVis);
                trafficTv.setVisibility(portraitVis);
            } else {
                hideFloodLightStatus();
                LSTrafficTv.setVisibility(View.GONE);
                trafficTv.setVisibility(View.GONE);
            }
            if (watcherLayout.getVisibility() == View.VISIBLE || LSWatcherLayout.getVisibility() == View.VISIBLE) {
                watcherLayout.setVisibility(View.GONE);
                LSWatcherLayout.setVisibility(View.GONE);
            } else {
                watcherLayout.setVisibility(View.GONE);
                LSWatcherLayout.setVisibility(View.GONE);
            }
        } else {
            hideFloodLightStatus();
            LSAudio.setVisibility(View.GONE);
            LSMore.setVisibility(View.GONE);
            LSTrafficTv.setVisibility(View.GONE);
            trafficTv.setVisibility(View.GONE);
            LSWatcherLayout.setVisibility(View.GONE);
            watcherLayout.setVisibility(View.GONE);
        }

        // The record timer moves to the new orientation only while recording is running.
        if (recordState == MediaState.RUNNING || recordState == MediaState.STARTED) {
            recordTimerLayoutInclude.setVisibility(portraitVis);
            LSRecordTimerLayout.setVisibility(landVis);
        }
        synchronizeTalkState(orientation, landVis);
        LSTitle.setVisibility(landVis);
        LSBottom.setVisibility(landVis);
        boolean showLandZoom = DeviceFeatureHelper.isSupportElectronicEnlarge(device) && (DeviceHelper.isMyDevice(device)
                || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device)));
        zoomLandRl.setVisibility(showLandZoom ? View.VISIBLE : View.GONE);
        videoTitleLayout.setVisibility(portraitVis);
        controlTopLayout.setVisibility(portraitVis);
        controlBottomLayout.setVisibility(portraitVis);
        divideView.setVisibility(portraitVis);
        setPreviewLocation(orientation);
        updatePSByOrientation(orientation);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fisherLocation.setBackgroundColor(0);
            fisherMode.setBackgroundColor(0);
        } else {
            fisherLocation.setBackgroundResource(R.drawable.fisher_pop_bg);
            fisherMode.setBackgroundResource(R.drawable.fisher_pop_bg);
        }
    }

    //同步通话的状态,竖屏/横屏的状态
    private void synchronizeTalkState(int orientation, int landVis) {
        // Moves the shared talk listener from the hidden talk button to the shown one and copies
        // whether it is talking. The listener is attached only after the checked state has been
        // copied. Timer colour follows the player: white over fish-eye, black otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoLandList.setVisibility(landVis);
            LSTalk.setOnTalkListener(null);
            if (LSTalk.isTalking()) {
                videoTalk.setChecked(true);
            } else {
                videoTalk.setChecked(false);
            }
            videoTalk.setOnTalkListener(mOnTalkListener);
            if (DeviceHelper.isFishDevice(device)) {
                talkTool.setPortraitTalkTimerColor(Color.WHITE);
            } else {
                talkTool.setPortraitTalkTimerColor(Color.BLACK);
            }
        } else {
            videoTalk.setOnTalkListener(null);
            if (videoTalk.isTalking()) {
                LSTalk.setChecked(true);
            } else {
                LSTalk.setChecked(false);
            }
            LSTalk.setOnTalkListener(mOnTalkListener);
        }
    }

    /**
     * Resizes the zone, the layout and the player for the new orientation. Portrait makes the zone
     * square at screen width and gives the layout the device ratio, and it resets the fish mode
     * for fish-eye devices. Landscape paints the zone black, fills the screen with zone and
     * layout, and keeps the player at full height with a scaled width.
     */
    private void updatePSByOrientation(int orientation) {
        float scale;
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams playerLayoutLayoutParams = playerLayout.getLayoutParams();
        ViewGroup.LayoutParams playerZoneLayoutParams = playerZoneLayout.getLayoutParams();
        ViewGroup.LayoutParams sPlayerLayoutParams = sPlayer.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerZoneLayout.setBackgroundColor(getResources().getColor(R.color.color_e7e8ec));
            playerZoneLayoutParams.width = playerLayoutLayoutParams.width = displayMetrics.widthPixels;
            playerZoneLayoutParams.height = (int) (playerZoneLayoutParams.width / COEFFICIENT_PLAYER_ZONE);
            sPlayerLayoutParams.width = playerLayoutLayoutParams.width = displayMetrics.widthPixels;
            sPlayerLayoutParams.height = (int) (playerZoneLayoutParams.width / COEFFICIENT_PLAYER_ZONE);
            // The fish mode is reset for portrait on devices matching isEapilDevice or on internal
            // fish-eye devices.
            if (DeviceHelper.isEapilDevice(device) ||
                    (DeviceHelper.isFishDevice(device) && !DeviceHelper.isFishExternal(device))) {
                fishModeTool.resetFishMode();
            }
            if (sPlayer.isIntegrate()) {
                if (DeviceHelper.isFishDevice(device)) {
                    playerLayoutLayoutParams.height = playerLayoutLayoutParams.width;
                    sPlayer.setAspectRatio(1);
                } else {
                    playerLayoutLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_NORMAL);
                    sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
                }

            } else {
                sPlayer.setAspectRatio(COEFFICIENT_NORMAL);
                playerLayoutLayoutParams.height = (int) (playerLayoutLayoutParams.width / COEFFICIENT_NORMAL);
            }
            // Only online IPC needs its window layout refreshed after resizing.
            if (dataType == VideoDataType.ONLINE_IPC) {
                sPlayer.updateWindow();
            }
        } else {
            playerZoneLayout.setBackgroundColor(Color.BLACK);
            float screenHeight = Utils.screenHeight(getContext());
            float screenWidth = getWidthDpi();
            // Same landscape scale as in updatePSByScreen, but only an integrated fish-eye view
            // keeps scale 1; split fish-eye windows are narrowed like normal ones.
            scale = screenWidth / screenHeight > COEFFICIENT_NORMAL
                    && !(DeviceHelper.isFishDevice(device) && sPlayer.isIntegrate()) ?
                    (screenHeight * 16 / 9) / screenWidth : 1f;
            playerZoneLayoutParams.width = playerLayoutLayoutParams.width = getWidthDpi();
            playerZoneLayoutParams.height = playerLayoutLayoutParams.height = displayMetrics.heightPixels;
            sPlayerLayoutParams.height = displayMetrics.heightPixels;
            sPlayerLayoutParams.width = (int) (getWidthDpi() * scale);
            Log.d("PlayBox", "sPlayerLayoutParams.height = " + sPlayerLayoutParams.height);
            Log.d("PlayBox", "sPlayerLayoutParams.width  = " + sPlayerLayoutParams.width);
        }
        sPlayer.setLayoutParams(sPlayerLayoutParams);
        playerLayout.setLayoutParams(playerLayoutLayoutParams);
        playerZoneLayout.setLayoutParams(playerZoneLayoutParams);
    }

    /**
     * Utils.getTotalHeight serves as the landscape width measure in every layout calculation.
     */
    private int getWidthDpi() {
        return Utils.getTotalHeight(getContext());
    }

    //根据横竖屏调整填充视图与鱼眼弹窗的位置
    private void setPreviewLocation(int orientation) {
        // Scales the filler views between orientations. Landscape uses the bottom height * 100 / 9
        // and the right width * 4, and portrait reverses both; for example, a 90 px bottom filler
        // becomes 1000 px and then 90 px again. The popup offsets switch between 15 dp bottom with
        // 95 dp right in landscape and the bar height with 15 dp right in portrait.
        ViewGroup.LayoutParams rightLayoutParams = fillOfScreenRight.getLayoutParams();
        ViewGroup.LayoutParams bottomLayoutParams = fillOfScreenBottom.getLayoutParams();
        ViewGroup.LayoutParams fisherRightLayoutParams = fisherRight.getLayoutParams();
        int bottomHeight = bottomLayoutParams.height;
        int rightWidth = rightLayoutParams.width;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayoutParams.height = bottomHeight * 100 / 9;
            rightLayoutParams.width = rightWidth * 4;
            fisherRightLayoutParams.width = DensityConverter.dp2px(getContext(), 80);
            popup_bottom = DensityConverter.dp2px(getContext(), 15);
            popup_right = DensityConverter.dp2px(getContext(), 80) + popup_bottom;
        } else {
            bottomLayoutParams.height = bottomHeight * 9 / 100;
            rightLayoutParams.width = rightWidth / 4;
            fisherRightLayoutParams.width = DensityConverter.dp2px(getContext(), 1);
            popup_bottom = bottom_height;
            popup_right = DensityConverter.dp2px(getContext(), 15);
        }
        fillOfScreenRight.setLayoutParams(rightLayoutParams);
        fillOfScreenBottom.setLayoutParams(bottomLayoutParams);
        fisherRight.setLayoutParams(fisherRightLayoutParams);
        // Any open location popup closes on rotation. Fish-eye buttons are hidden in a split view,
        // and the block below sets them for the other cases.
        if (fisherInstallTool != null) {
            fisherInstallTool.dismissPopup();
            if (DeviceHelper.isFishDevice(device)) {
                if (sPlayer.isIntegrate()) {
                    fisherLocation.setVisibility(View.VISIBLE);
                    if (DeviceHelper.isEapilDevice(device) || !DeviceHelper.isFishExternal(device)) {
                        fisherLocation.setVisibility(View.GONE);
                        fisherMode.setVisibility(View.GONE);
                    }
                } else {
                    fisherLocation.setVisibility(View.GONE);
                    fisherMode.setVisibility(View.GONE);
                }
            }
        }
        // For devices matching isEapilDevice, or for internal fish-eye devices in an integrated
        // view, landscape hides every bar and marks them hidden, then returns early. Portrait
        // shows both fish-eye buttons.
        if ((DeviceHelper.isEapilDevice(device)
                || (DeviceHelper.isFishDevice(device) && !DeviceHelper.isFishExternal(device))) && sPlayer.isIntegrate()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandDisappear = true;
                fisherMode.setVisibility(View.GONE);
                fisherLocation.setVisibility(View.GONE);
                LSBottom.setVisibility(View.GONE);
                LSTitle.setVisibility(View.GONE);
                LSController.setVisibility(View.GONE);
                hideFloodLightStatus();
                LSTrafficTv.setVisibility(View.GONE);
                return;
            }
            fisherMode.setVisibility(View.VISIBLE);
            fisherLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for every bound button. Each case acts on the fragment's current device and
     * device_id.
     */
    @OnClick({R.id.video_switch, R.id.video_audio, R.id.video_message, R.id.video_history, R.id.screen_fl,
            R.id.video_scale, R.id.video_capture, R.id.video_record, R.id.video_preset_point, R.id.fisher_location,
            R.id.video_land_back, R.id.video_land_more, R.id.video_land_preset_point, R.id.video_land_share,
            R.id.video_land_switch, R.id.video_land_capture, R.id.video_land_audio, R.id.video_land_record,
            R.id.video_land_list, R.id.fisher_mode, R.id.img_cancle_notify, R.id.btn_zoomin, R.id.btn_zoomout,
            R.id.btn_zoomin_land, R.id.btn_zoomout_land, R.id.psp_cancle, R.id.psp_done, R.id.psp_done_land,
            R.id.psp_first_tip_layout, R.id.psp_second_tip_layout, R.id.psp_third_tip_layout, R.id.ipc_flood_light,
            R.id.video_vip_tip_image, R.id.video_vip_tip_button
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fisher_location://右下角fisher location点击组件的事件
                // Devices matching isEapilDevice get the location popup. Other fish-eye devices
                // open the scene chooser: stored scene 1 means DOME_VERTICAL and any other value
                // means DOME_HORIZONTAL.
                if (DeviceHelper.isEapilDevice(device)) {
                    showFisherPopup();
                } else {
                    int displayScene = FishUtil.getFishDisplayScene(device_id);
                    FishEyeRender.DisplayScene scene
                            = displayScene == 1 ? FishEyeRender.DisplayScene.DOME_VERTICAL : FishEyeRender.DisplayScene.DOME_HORIZONTAL;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fisherLocation.setBackgroundColor(0);
                    } else {
                        fisherLocation.setBackgroundResource(R.drawable.fisher_pop_bg);
                    }
                    fisherInstallTool.showFisherLocation(scene);
                }
                break;
            case R.id.fisher_mode:
                if (DeviceHelper.isEapilDevice(device)) {
                    showFishModePopup();
                } else {
                    String accountName = UserCache.getCache().getUser().getAccountName();
                    // Toggles the stored mode code. A stored 101, which is also the default,
                    // requests 102; any other value requests 101.
                    int eapil_mode = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(accountName + device_id + "fisherMode", 101);
                    EapilRenderHelper.EapilMode renderMode;
                    if (eapil_mode == 101) {
                        renderMode = EapilRenderHelper.EapilMode.getMode(102);
                    } else {
                        renderMode = EapilRenderHelper.EapilMode.getMode(101);
                    }
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fisherMode.setBackgroundColor(0);
                    } else {
                        fisherMode.setBackgroundResource(R.drawable.fisher_pop_bg);
                    }
                    fishModeTool.showFishMode(renderMode);
                }
                break;
            case R.id.img_cancle_notify:
                // Slides the mobile-data notice out, but only if it is showing.
                if (mobileTipRl.getVisibility() == View.VISIBLE) {
                    AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
                }
                break;
            case R.id.ipc_flood_light:
                // iFloodLPresenter is created on first use if the page opened on a device without
                // the flood light. showFloodLightStatus shows the button only for supporting devices.
                if (iFloodLPresenter == null)
                    iFloodLPresenter = new FloodLightPresenter(getContext(), this, device_id);
                // Sends the opposite of the last reported state. The icon changes when
                // updateFloodLightStatus reports the result back.
                if (is_light_on)
                    iFloodLPresenter.setFloodLightStatus(0);
                else iFloodLPresenter.setFloodLightStatus(1);
                break;
            case R.id.psp_cancle:
                // Closing the preset panel brings back the control rows that the panel replaced.
                pspRl.setVisibility(View.GONE);
                controlTopLayout.setVisibility(View.VISIBLE);
                controlBottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.psp_done:
                // Leaves delete mode and swaps the done button back for cancel.
                pspAdapter.setShowDelete(false);
                imgPspCancle.setVisibility(View.VISIBLE);
                imgPspDone.setVisibility(View.GONE);
                break;
            case R.id.psp_done_land:
                pspAdapter.setShowDelete(false);
                LandPspDone.setVisibility(View.GONE);
                break;
            case R.id.psp_first_tip_layout:
                pspTip1.setVisibility(View.GONE);
                break;
            case R.id.psp_second_tip_layout:
                pspTip2.setVisibility(View.GONE);
                break;
            case R.id.psp_third_tip_layout:
                pspTip3.setVisibility(View.GONE);
                break;
            case R.id.screen_fl:
                // The thumbnail opens the gallery after a capture and the recording otherwise.
                // Recordings from devices matching isEapilDevice open in LocalMediaActivity.
                if (isCapture) {
                    Intent intent = new Intent(getContext(), GalleryExplore.class);
                    intent.putExtra("currentPlayingIndex", 0);
                    getActivity().startActivity(intent);
                } else {
                    if (DeviceHelper.isEapilDevice(device)) {
                        LocalMediaActivity.startAcitivity(getContext(), recordPath, device_id);
                    } else {
                        LocalAlarmRecordActivity.startActivity(getContext(), recordPath, VideoDataType.RECORD, recordPath);
                    }
                }
                break;
            //音频开关点击事件
            case R.id.video_audio:
            case R.id.video_land_audio:
                // While recording, the button only toggles mute through setSilence and does not
                // stop audio. Otherwise the presenter toggles audio, with mute cleared first.
                if (isRecording) {
                    setSilence(!isSilence);
                } else {
                    isSilence = false;
                    videoPresenter.clickAudio();
                }
                break;
            case R.id.video_capture:
            case R.id.video_land_capture:
                // Any earlier thumbnail is removed without animation before a new capture starts.
                mScreenV.setVisibility(View.GONE);
                otherPresenter.dismissThumbnailWithNoAnim();
                isCapture = true;
                // 截图结果通过 onCaptureBroadcastBack(String) 回调
                otherPresenter.showMask(mScreenShotMask);
                videoPresenter.capture();
                break;
            case R.id.video_history:
                // On return, resumePlayer closes the connection first and then starts video.
                needCloseConn = true;
                videoHistory.setImageResource(com.velravik.superapp.R.drawable.history);
                CloudAndSdActivity.startActivity(getActivity(), device_id);
                break;
            case R.id.video_land_back:
                // Forces the orientation, then starts the base class listener and posts message 0
                // to orientationHandler after 1 s.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.video_land_list:
                switch (dataType) {
                    case ONLINE_IPC:
                        // Cameras get the device list and recorders get the channel list; other
                        // data types open nothing.
                        displayList(ListContentType.DEVICE_LIST);
                        break;
                    case ONLINE_NVR:
                        displayList(ListContentType.CHANNEL);
                        break;
                }
                break;
            case R.id.video_land_more:
                onClickVideoSettings();
                break;
            case R.id.video_land_preset_point:
                displayList(ListContentType.PRESET_POINT);
                break;
            //视频录制
            case R.id.video_land_record:
            case R.id.video_record:
                // Marks a user-started record action so that the next IDLE state shows the
                // recording thumbnail.
                mScreenV.setVisibility(View.GONE);
                otherPresenter.dismissThumbnailWithNoAnim();
                isCapture = false;
                isClickRecord = true;
                videoPresenter.clickRecord();
                isRecording = !isRecording;
                // Recording starts audio when it is not running and notes this, so that
                // showRecordState stops the audio again on IDLE.
                if (audioState != MediaState.RUNNING) {
                    videoPresenter.startAudio();
                    audioStartByRecord = true;
                }
                break;
            case R.id.video_land_switch:
            case R.id.video_switch:
                // The presenter switches the window layout; onDoubleClick-style refreshes then
                // follow from the player's callbacks.
                videoPresenter.multiply();
                break;
            case R.id.video_message:
                WarningMessageActivity.startActivity(getContext(), device_id);
                break;
            case R.id.video_preset_point:
                // The second preset tip shows once per account on the first panel opening; the
                // stored value becomes 1 at the same time.
                int anInt1 = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + PSPTIP2, 0);
                if (anInt1 == 0) {
                    pspTip2.setVisibility(View.VISIBLE);
                    GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(UserCache.getCache().getUser().getAccountName() + PSPTIP2, 1);
                } else {
                    pspTip2.setVisibility(View.GONE);
                }
                pspRl.setVisibility(View.VISIBLE);
                // Redraws the existing portrait grid, so that images loaded by onGetPspImage
                // appear.
                if (pspAdapter != null) {
                    ((PspAdapter) pspGridview.getAdapter()).notifyDataSetChanged();
                }
                // The preset panel takes the place of both control rows until psp_cancle closes
                // it.
                controlTopLayout.setVisibility(View.GONE);
                controlBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.video_scale:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.video_vip_tip_button:
                // Opens the add-service page with the service type of the device's first product
                // type, plus its alias and class code.
                VelravikVipWebViewActivity.startActivityForAddService(VelravikApplication.mContext, device.getDeviceId(),
                        DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias(),
                        ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0);
                break;
            case R.id.video_vip_tip_image:
                // The tip stays closed for the life of this fragment.
                isClose = true;
                videoNotVipLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * True when more than 600 ms have passed since the last zoom release. For example, with a
     * release at 10,000 ms, a press at 10,500 ms is refused and one at 10,700 ms is accepted.
     */
    private boolean canClickZoom() {
        Log.e("ZOOM", "intervalTime : " + intervalTime + " System.currentTimeMillis(): " + System.currentTimeMillis());
        if (System.currentTimeMillis() - intervalTime > 600) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the settings overlay once and adds it over the activity content. If the device has
     * no VideoQualityExtendData, the quality is read from the VIDEO_CONFIG preferences under the
     * device id, defaulting to 60, and stored on the device. Devices matching isEapilDevice hide
     * the orientation setting.
     */
    public void onClickVideoSettings() {
        if (mVideoSettingView == null) {
            mVideoSettingView = new VideoSettingView(getContext());
            mVideoSettingView.setChannel(channel);
            getActivity().addContentView(mVideoSettingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (device.getExtendData() == null || !(device.getExtendData() instanceof VideoQualityExtendData)) {
            int quality = ContextUtil.get().getContext()
                    .getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                    .getInt(device.getDeviceId(), 60);
            device.setExtendData(new VideoQualityExtendData(quality));
        }
        if (DeviceHelper.isEapilDevice(device)) {
            mVideoSettingView.hideOrientationSetting();
        }
        mVideoSettingView.setVideoQuality(device, ((VideoQualityExtendData) device.getExtendData()).getQuality(), false);
        mVideoSettingView.syncFlips(device);
        mVideoSettingView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a landscape panel and hides the landscape bars and fish-eye buttons. DEVICE_LIST shows
     * the sorted IPC devices with the on-screen ones marked, and PRESET_POINT rebuilds the
     * landscape preset grid. CHANNEL widens the list to 80 dp and returns before any adapter or
     * listener is set. isLandListAppear is set for every type.
     */
    void displayList(final ListContentType type) {
        isLandListAppear = true;
        deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false, true, true);
        DeviceHelper.sortVideoDevice(deviceList, new DeviceHelper.DeviceComparator());
        fisherMode.setVisibility(View.GONE);
        fisherLocation.setVisibility(View.GONE);
        IpcInnerAdapter adapter = null;
        if (type == ListContentType.DEVICE_LIST) {
            isLandDisappear = true;
            mSelectedDevIds = getDeviceIdsInScreen();
            adapter = new IpcInnerAdapter(getActivity(), deviceList, type);
            videoLandList.setDividerHeight(20);//单位是像素
            adapter.setSelectedDevices(mSelectedDevIds);
            switchVideoMenuByAnimation(videoLandList, true);
            switchVideoMenuByAnimation(LSController, false, 2);
            switchVideoMenuByAnimation(LSBottom, false, 1);
            switchVideoMenuByAnimation(LSTitle, false, 0);
        } else if (type == ListContentType.PRESET_POINT) {
            isLandPspGridViewAppear = true;
            initPspGridView(false);
            switchVideoMenuByAnimation(LandPspRl, true, 2);
            switchVideoMenuByAnimation(LSController, false, 2);
            switchVideoMenuByAnimation(LSBottom, false, 1);
            switchVideoMenuByAnimation(LSTitle, false, 0);
        } else if (type == ListContentType.CHANNEL) {
            isLandDisappear = true;
            ViewGroup.LayoutParams LP = videoLandList.getLayoutParams();
            LP.width = DensityConverter.dp2px(getContext(), 80);
            videoLandList.setLayoutParams(LP);
            switchVideoMenuByAnimation(videoLandList, true, 2);
            switchVideoMenuByAnimation(LSController, false, 2);
            switchVideoMenuByAnimation(LSBottom, false, 1);
            switchVideoMenuByAnimation(LSTitle, false, 0);
            return;
        }
        videoLandList.setAdapter(adapter);
        videoLandList.setVerticalScrollBarEnabled(false);
        videoLandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap in the device list goes to changeDevice with the tapped position.
                changeDevice((ListView) parent, position);
            }
        });
        videoLandList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only preset rows have a delete mark; other list types ignore the long press.
                if (type == ListContentType.PRESET_POINT) {
                    IpcInnerAdapter.ViewHolder holder = (IpcInnerAdapter.ViewHolder) view.getTag();
                    ((IpcInnerAdapter.PresetHolder) holder).preset_delete.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Ignores devices that already have a window. Otherwise, it makes the tapped device current
     * and swaps it for the selected window's device in mSelectedDevIds. In an integrated view, it
     * refreshes the title, talk mode, presets, battery and buttons. The presenter then plays the
     * device in the selected window, and fish-eye devices reload the mode, camera type and install
     * location.
     */
    private void changeDevice(ListView parent, int position) {
        if (mSelectedDevIds == null || !mSelectedDevIds.contains(deviceList.get(position).getDeviceId())) {
            device = deviceList.get(position);
            device_id = device.getDeviceId();
            int selectedIndex = sPlayer.getCurrentSelectedIndex();
            Device selectedDevice = (Device) sPlayer.get(selectedIndex);
            if (mSelectedDevIds != null) {
                if (selectedDevice != null) {
                    // The device leaving the selected window is unmarked before the new one is
                    // marked, so the list always marks what is on screen.
                    mSelectedDevIds.remove(selectedDevice.getDeviceId());
                }
                mSelectedDevIds.add(device_id);
                IpcInnerAdapter adapter = (IpcInnerAdapter) parent.getAdapter();
                adapter.setSelectedDevices(mSelectedDevIds);
                adapter.notifyDataSetChanged();
            }

            if (sPlayer.isIntegrate()) {
                if (talkTool != null) {
                    talkTool.setHalfDuplex(DeviceFeatureHelper.isHalfDuplex(device));
                }
                String deviceName = device.getAlias();
                LSName.setText(deviceName);
                if (DeviceFeatureHelper.isSupportElectronicEnlarge(device) && !DeviceHelper.isMyDevice(device)
                        && !DeviceHelper.isMyDevice(device)) {
                    DeviceSharePermissionHelper.isGivenLiveControlPermission(device);
                }
                boolean pspShow = DeviceFeatureHelper.isSupportPspFunc(device) && (DeviceHelper.isMyDevice(device)
                        || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device)));
                videoPreset.setVisibility(pspShow ? View.VISIBLE : View.GONE);
                LSVideoPreset.setVisibility(pspShow ? View.VISIBLE : View.GONE);

                if (getActivity() instanceof VideoActivity) {
                    ((VideoActivity) getActivity()).device_id = device_id;
                    ((VideoActivity) getActivity()).title.setText(device.getAlias());
                    setVipTipViewVisibility();
                }
                sPlayer.setTransitionName(device_id);
                dynamicLayout();
                if (DeviceFeatureHelper.isSupportBattery(device)) {
                    batteryTv.setVisibility(View.VISIBLE);
                    batteryView.setVisibility(View.VISIBLE);
                } else {
                    batteryTv.setVisibility(View.GONE);
                    batteryView.setVisibility(View.GONE);
                }
            }
            videoPresenter.selectSubScreen(device_id);
            if (DeviceHelper.isFishDevice(device)) {
                if (fishModeTool != null) {
                    fishModeTool.setDevice_id(device_id);
                    fishModeTool.requestFishMode();
                }
                videoPresenter.setCameraType(FishUtil.getCameraType(device));
                if (fisherInstallTool != null) {
                    fisherInstallTool.setDevice_id(device_id);
                    fisherInstallTool.getFisherLocation();
                }
            }
        }
    }

    /**
     * Collects, in source order, the ids of the player's source devices that currently have a
     * window on screen.
     */
    private List<String> getDeviceIdsInScreen() {
        List<String> mSelectedDevIds;
        mSelectedDevIds = new ArrayList<>();
        List<Device> devices = (List<Device>) (List) sPlayer.getSource();
        for (Device device : devices) {
            String deviceId = device.getDeviceId();
            UniqueId.DeviceId window = new UniqueId.DeviceId(deviceId);
            boolean inScreen = sPlayer.isInScreen(window);
            if (inScreen) {
                mSelectedDevIds.add(device.getDeviceId());
            }
        }
        return mSelectedDevIds;
    }

    /**
     * Marks re-entry and clears capture. For internal fish-eye devices not matching isEapilDevice,
     * it saves the four-split angles. It releases playback, pauses the battery presenter, dims the
     * controls, detaches the talk listeners, stops the clock and the watcher monitor, and resets
     * the notice countdown to 3.
     */
    @Override
    public void onPause() {
        super.onPause();
        isEnter = true;
        isPause = true;
        isCapture = false;
        otherPresenter.dismissThumbnailWithNoAnim();
        otherPresenter.cancelPhoneTime();
        if (DeviceHelper.isFishDevice(device) && !DeviceHelper.isEapilDevice(device) && !DeviceHelper.isFishExternal(device)) {
            String angleConfig = videoPresenter.getFourSplitAngleConfig();
            if (!TextUtils.isEmpty(angleConfig)) {
                GlobalPrefs.getPreferences(VelravikApplication.get()).putString(UserCache.getCache().getUser().getAccountName() + device_id + "fisherAngleConfig", angleConfig);
            }
        }
        // For example, leaving with auto-play on and 2 cached IPC devices calls release(true);
        // staying on the screen, or having 1 device, calls the plain release.
        if (isBack && AutoPlayUtil.isAutoStartPlay()
                && DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false).size() > 1) {
            videoPresenter.release(true);
        } else {
            videoPresenter.release();
        }
        batteryPresenter.onPause();
        float itemAlpha = 0.2f;
        boolean itemEnable = false;
        setBaseAlpha(itemAlpha, itemEnable);
        setTalkState(true);
        otherPresenter.cancelPhoneTime();
        videoPresenter.cancelMonitorWatcher();
        mobilePlayNotifyPre.setNotifyTime(3);
    }

    /**
     * Releases the battery presenter and stops traffic monitoring and network-change updates. It
     * also closes the preset dialog and stops the flood-light timer when present, then empties the
     * player's parent layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        batteryPresenter.release();
        videoPresenter.stopMonitorTraffic(device_id);
        mobilePlayNotifyPre.unsubscribeNetChange();
        if (setPspDialog != null)
            setPspDialog.dismiss();
        // iFloodLPresenter may not exist, hence the check before stopping its timer.
        if (iFloodLPresenter != null) {
            iFloodLPresenter.stopTimer();
        }
        ((RelativeLayout) sPlayer.getParent()).removeAllViews();
    }

    /**
     * With true, detaches the shared listener from both talk buttons and unchecks them. With
     * false, attaches the listener only to the talk button of the current orientation.
     */
    private void setTalkState(boolean show) {
        if (show) {
            LSTalk.setOnTalkListener(null);
            videoTalk.setOnTalkListener(null);
            LSTalk.setChecked(false);
            videoTalk.setChecked(false);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LSTalk.setOnTalkListener(mOnTalkListener);
            } else {
                videoTalk.setOnTalkListener(mOnTalkListener);
            }
        }
    }

    /**
     * Recomputes the popup offsets from the bottom bar height plus 15 dp. It creates the location
     * tool if the post in initView has not done so yet, points it at the current device, and lays
     * the player out again through updatePSByScreen whenever the install orientation changes.
     */
    void initFisherLocation() {
        popup_bottom = bottom_height = videoBottom.getHeight() + DensityConverter.dp2px(getContext(), 15);
        popup_right = DensityConverter.dp2px(getContext(), 15);
        if (fisherInstallTool == null) {
            fisherInstallTool = new FisherInstallTool(getContext(), videoPresenter);
            fisherInstallTool.prepareData(fisherLocation, playerZoneLayout);
        }
        fisherInstallTool.setDevice_id(device_id);
        fisherInstallTool.setonInstallOrientationChange(new FisherInstallTool.OnInstallOrientationChange() {
            @Override
            public void change() {
                updatePSByScreen();
            }
        });
    }

    /**
     * Opens the location popup at the current orientation's offsets.
     */
    private void showFisherPopup() {
        fisherInstallTool.showLocation(popup_right, popup_bottom);
    }

    /**
     * Creates the mode tool if initView's post has not yet done so, points it at the current
     * device and sets its initial location.
     */
    void initFishMode() {
        if (fishModeTool == null) {
            fishModeTool = new FishModeTool(getActivity(), videoPresenter);
            fishModeTool.prepareData(fisherMode, playerZoneLayout);
        }
        fishModeTool.setDevice_id(device_id);
        fishModeTool.initLocation();
    }

    private void showFishModePopup() {
        // The mode popup sits 45 dp further from the right edge than the location popup, at the
        // same bottom offset.
        fishModeTool.showLocation(popup_right + DensityConverter.dp2px(getContext(), 45), popup_bottom);
    }

    /**
     * Fish-eye and timer callbacks required by the view interfaces; the popups are driven through
     * the two tools instead.
     */
    @Override
    public void onFishModeChange(FishMode mode) {

    }

    @Override
    public void showFisherLocation(FishEyeRender.DisplayScene displayScene) {
    }

    @Override
    public void showFishMode(EapilRenderHelper.EapilMode renderMode) {
    }

    @Override
    public void showTimeProgress(long timerProgress) {
    }

    /**
     * Runs on the main thread through a Handler and makes the battery layout visible. Only a
     * one-entry list updates the text, colour and level; for example, quality 80 shows 80%. Empty
     * or longer lists leave the earlier values. The labels are made visible only for an integrated
     * view.
     */
    @Override
    public void showBatteryStatus(List<BatteryStatus> batteryStatuses) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                batterLayout.setVisibility(View.VISIBLE);
                if (batteryStatuses.size() == 1) {
                    BatteryStatus status = batteryStatuses.get(0);
                    String text = status.getQuality() + "%";
                    batteryTv.setText(text);
                    if (sPlayer.isIntegrate()) {
                        batteryTv.setVisibility(View.VISIBLE);
                        batteryView.setVisibility(View.VISIBLE);
                    }
                    batteryView.setColor(status.getColor());
                    batteryView.setPower(status.getQuality());
                }
            }
        });
    }

    /**
     * Installation scene of the current fish-eye device, as stored by FishUtil.
     */
    private int getInstallOrientation() {
        return FishUtil.getFishDisplayScene(device_id);
    }

    /**
     * XORs the hide-navigation, fullscreen and immersive-sticky flags on the decor view, so each
     * call flips them. Starting with none set, one call sets all three and a second call clears
     * them again.
     */
    public static void toggleHideyBar(Activity activity) {
        int newUiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        // 切换全屏沉浸模式
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Slides the mobile-data notice in only if it is hidden, so repeated calls do not replay the
     * animation.
     */
    @Override
    public void showNotifyView() {
        Log.e("MOBILETIP", "showNotifyView");
        if (mobileTipRl.getVisibility() == View.GONE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(),
                    mobileTipRl, true, 1);

        }
    }

    /**
     * Slides the notice out if it is showing and sets the presenter's countdown back to 3.
     */
    @Override
    public void cancelNotifyView() {
        Log.e("MOBILETIP", "cancelNotifyView");
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(),
                    mobileTipRl, false, 1);
            mobilePlayNotifyPre.setNotifyTime(3);
        }
    }

    /**
     * Time of the last accepted zoom press, used to measure how long the button was held.
     */
    private long clickZoomTime = 0;

    /**
     * On press, refuses within 600 ms of the last release; otherwise it records the time and
     * starts zooming in the button's direction. On release, it records the release time and sends
     * a stop value chosen by hold length: under 500 ms sends 501, 500 to 999 ms sends 201, and
     * 1000 ms or more sends 0. For example, a 700 ms hold sends 201.
     */
    private void setZoomTouchListener(final ImageView zoomView, final PTZ ptz) {
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (!canClickZoom()) {
                            ToastUtil.showToast(VelravikApplication.mContext, R.string.click_time_tip);
                            // A refused press still returns false, so the touch is not consumed.
                            return false;
                        }
                        clickZoomTime = System.currentTimeMillis();
                        zoomPresenter.zoomControl(device, ptz);
                        Log.e("ZOOMO", "ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        intervalTime = System.currentTimeMillis();
                        if (System.currentTimeMillis() - clickZoomTime < 500) {
                            Log.e("ZOOMO", "ACTION_UP  <500");
                            zoomPresenter.ptzTimessStop(501);
                        } else if (System.currentTimeMillis() - clickZoomTime >= 500 && System.currentTimeMillis() - clickZoomTime < 1000) {
                            Log.e("ZOOMO", "ACTION_UP  500 - 1000");
                            zoomPresenter.ptzTimessStop(201);
                        } else if (System.currentTimeMillis() - clickZoomTime >= 1000) {
                            Log.e("ZOOMO", "ACTION_UP  >1000");
                            zoomPresenter.ptzTimessStop(0);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds pspLists from the device's points and appends an empty-name placeholder while there
     * are fewer than six. So 0 points give one add slot, and 6 points give none. The grid is then
     * rebuilt for the current orientation with a fresh adapter.
     */
    @Override
    public void onGetPspPoint(List<Psp_PspInfo> infos) {
        pspLists.clear();
        for (int i = 0; i < infos.size(); i++) {
            PspPoint point = new PspPoint();
            point.setPsp_pspInfo(infos.get(i));
            pspLists.add(point);
        }
        if (pspLists.size() < 6) {
            PspPoint point = new PspPoint();
            Psp_PspInfo pspInfo = new Psp_PspInfo();
            pspInfo.setPsp_name("");
            point.setPsp_pspInfo(pspInfo);
            pspLists.add(point);
        }
        pspAdapter.notifyDataSetChanged();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            initPspGridView(false);
        else initPspGridView(true);
    }

    private void testPsp() {
        PspPoint point = new PspPoint();
        point.setPsp_pspInfo(new Psp_PspInfo());
        point.getPsp_pspInfo().setPsp_id(0);
        point.getPsp_pspInfo().setIs_set(true);
        point.getPsp_pspInfo().setPsp_default(false);
        point.getPsp_pspInfo().setPsp_name("0  point");
        pspPresenter.obtainPspImage(device, 1, point.getPsp_pspInfo().getPsp_id());
        pspLists.add(point);
        PspPoint point1 = new PspPoint();
        pspLists.add(point1);
        Log.e("PSP", "init pspLists.size(): " + pspLists.size());
        pspAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the image URL on every point whose id matches; points with other ids are untouched.
     */
    @Override
    public void onGetPspImage(int psp_id, String url) {
        for (int i = 0; i < pspLists.size(); i++) {
            if (pspLists.get(i).getPsp_pspInfo().getPsp_id() == psp_id) {
                pspLists.get(i).setImgUrl(url);
            }
        }
    }

    /**
     * The third preset tip shows once per account after a save attempt. A failed save reloads the
     * point list from the device.
     */
    @Override
    public void onSetPspSuccess(boolean isSuccess) {
        int anInt = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + PSPTIP3, 0);
        if (anInt == 0) {
            pspTip3.setVisibility(View.VISIBLE);
            GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(UserCache.getCache().getUser().getAccountName() + PSPTIP3, 1);
        } else {
            pspTip3.setVisibility(View.GONE);
        }
        if (!isSuccess) {
            pspPresenter.obtainPsPPoint(device, 1);
        }
    }

    @Override
    public void onCallPspCucess() {

    }

    /**
     * Presenter errors are shown to the user as toasts with the given message.
     */
    @Override
    public void onError(String message) {
        ToastUtil.showToast(VelravikApplication.mContext, message);
    }

    /**
     * Restarts by calling onPause and then onResume directly, which releases the player and then
     * runs animationEnd again.
     */
    @Override
    public void startVideoNotVip() {
        onPause();
        onResume();
    }

    @Override
    public void showNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    @Override
    public void cancelNotifyView(IpcListAdapter.IPCViewHolder holder) {
    }
}
