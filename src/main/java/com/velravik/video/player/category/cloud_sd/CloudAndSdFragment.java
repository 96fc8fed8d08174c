/*
 * Plays recorded video for one device from one of four sources, chosen by the "data_type"
 * argument: cloud recordings browsed on a scrolling timeline, SD-card recordings browsed the same
 * way, a single cloud clip tied to a push alarm message, or a local recorded file. onCreateView
 * reads the arguments, builds the presenters and sizes the player, and for a local file it starts
 * playback at once. For the other sources, onResume asks the cloud/SD presenter for service or
 * card state. Its answers (showCloudInfo, showSharedCloudState, showSDState) add the timeline,
 * load the day's record list and fill a date strip. Timeline callbacks (onPlayVideo, onStopVideo)
 * request play info, which comes back through handleCloudStartVideo or handleSDStartVideo and is
 * handed to the video presenter. Fields such as isPause, audioState, isRecording and isSilence are
 * shared by click handlers and presenter callbacks, and most callbacks do nothing while isPause is
 * true.
 */
package com.velravik.video.player.category.cloud_sd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.cloud.activity.VelravikVipWebViewActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.R;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.mainpage.adapter.IpcListAdapter;
import com.velravik.video.player.adapter.ChannelListAdapter;
import com.velravik.video.player.bean.CloudRecordInfo;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.VideoBaseFragment;
import com.velravik.video.player.category.cloud_sd.new_calendar.CalendarAdapter;
import com.velravik.video.player.category.cloud_sd.new_calendar.OnDateSelectedListener;
import com.velravik.video.player.category.cloud_sd.new_calendar.SelectedState;
import com.velravik.video.player.category.cloud_sd.new_calendar.TimeDateUtils;
import com.velravik.video.player.category.cloud_sd.new_calendar.WrapDate;
import com.velravik.video.player.category.cloud_sd.view.FloatView;
import com.velravik.video.player.category.ipc.VideoFragment;
import com.velravik.video.player.category.ipc.tool.FishModeTool;
import com.velravik.video.player.category.ipc.tool.FisherInstallTool;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.category.local_alarm.LocalMediaActivity;
import com.velravik.video.player.category.nvr_dvr.ChannelItem;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnCaptureBroadcastListener;
import com.velravik.video.player.listener.OnItemCheckedListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;
import com.velravik.video.player.presenter.ICloudAndSDPresenter;
import com.velravik.video.player.presenter.IOtherPresenter;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.player.presenter.impl.OtherPresenter;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.FishUtil;
import com.velravik.video.player.view.ICloudAndSdView;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.IOtherView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdinfo_needchange.NewDeviceSdInfoActivity;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.DateTimeUtils;
import com.velravik.video.util.DateUtil;
import com.velravik.video.util.DensityConverter;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.widget.timeline.TimeLineView;
import com.velravik.video.widget.timeline.callback.OnControllListener;
import com.zrk.fisheye.render.FishEyeRender;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for the video, cloud/SD and "other" presenters, as the timeline's control
 * listener, as the channel list's check listener and as the capture-broadcast and mobile-data
 * notice target, so most public methods below are callbacks driven by those collaborators rather
 * than by this class.
 */
public class CloudAndSdFragment extends VideoBaseFragment implements ILivePlayView, ICloudAndSdView, IOtherView, IPlayerGestureView, OnControllListener, OnItemCheckedListener, OnCaptureBroadcastListener, MobilePlayNotifyView {

    /**
     * Message code for mHandler; each handled message re-posts itself through setTime(String), so
     * the clock runs once per second until updateTime is false when a message arrives.
     */
    private static final int UPDATE_TIME = 8;
    @BindView(R.id.video_player)
    SPlayer sPlayer;
    @BindView(R.id.cloud_not_open_view)
    LinearLayout notCloudView;
    @BindView(R.id.cloud_not_open_stub)
    RelativeLayout noCloudStub;
    @BindView(R.id.sd_not_exist_stub)
    RelativeLayout noSdStub;
    @BindView(R.id.fill_of_screen_right)
    View fillOfScreenRight;
    @BindView(R.id.fill_of_screen_below)
    View fillOfScreenBottom;
    @BindView(R.id.layout_video_player_title_layout)
    RelativeLayout videoTitleLayout;
    @BindView(R.id.layout_video_play_layout)
    RelativeLayout playerZoneLayout;
    @BindView(R.id.layout_video_controller_top_layout)
    RelativeLayout controlTopLayout;
    @BindView(R.id.layout_video_controller_bottom_layout)
    LinearLayout controlBottomLayout;
    @BindView(R.id.layout_bottom)
    RelativeLayout videoBottom;
    @BindView(R.id.video_content)
    RelativeLayout videoContentView;
    @BindView(R.id.video_history)
    ImageView videoHistory;
    @BindView(R.id.video_switch)
    ImageView videoSwitch;
    @BindView(R.id.video_talk)
    ImageView videoTalk;
    @BindView(R.id.video_message)
    ImageView videoMessage;
    @BindView(R.id.video_time)
    TextView videoTime;
    @BindView(R.id.video_player_layout)
    RelativeLayout playerLayout;
    @BindView(R.id.video_audio)
    ImageView videoAudio;
    @BindView(R.id.video_capture)
    ImageView videoCapture;
    @BindView(R.id.video_land_listview)
    ListView videoLandList;
    @BindView(R.id.video_channel_page_land)
    protected ListView channelPageLand;
    @BindView(R.id.video_thumbnail)
    ImageView videoThumbnail;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.video_record)
    ImageView videoRecord;
    @BindView(R.id.sd_no_record)
    TextView noRecordTip;
    @BindView(R.id.video_preset_point)
    ImageView videoPreset;
    @BindView(R.id.video_scale)
    ImageView videoScale;
    @BindView(R.id.video_land_back)
    ImageView LSBack;
    @BindView(R.id.video_land_switch)
    ImageView LSSwitch;
    @BindView(R.id.video_land_name)
    TextView LSName;
    @BindView(R.id.video_land_flag)
    TextView LSFlag;
    @BindView(R.id.video_land_talk)
    ImageView LSTalk;
    @BindView(R.id.video_land_more)
    ImageView LSMore;
    @BindView(R.id.video_land_share)
    ImageView LSShare;
    @BindView(R.id.video_land_capture)
    ImageView LSCapture;
    @BindView(R.id.video_land_record)
    ImageView LSRecord;
    @BindView(R.id.video_land_audio)
    ImageView LSAudio;
    @BindView(R.id.video_land_list)
    ImageView LSDeviceList;
    @BindView(R.id.video_week)
    TextView videoWeek;
    @BindView(R.id.video_divider_1)
    View divideView;
    @BindView(R.id.video_player_plugin)
    RelativeLayout videoPlayerPluginLayout;
    @BindView(R.id.video_channel_tip)
    protected TextView channelTip;
    @BindView(R.id.layout_video_vip_tip)
    RelativeLayout videoNotVipLayout;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;
    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.screen_shot_iv)
    ImageView mScreenShotIv;
    @BindView(R.id.screen_video_iv)
    View mScreenVideoV;
    @BindView(R.id.screen_fl)
    View mScreenV;

    @BindView(R.id.screen_shot_mask)
    ImageView mScreenShotMask;

    @BindView(R.id.video_type)
    ImageView video_type;

    @BindView(R.id.layout_video_orientation_title)
    RelativeLayout LSTitle;

    @BindView(R.id.layout_video_orientation_controller)
    LinearLayout LSController;

    @BindView(R.id.layout_video_orientation_bottom)
    RelativeLayout LSBottom;

    @BindView(R.id.layout_video_record_time_land)
    LinearLayout LSRecordTimerLayout;

    @BindView(R.id.video_record_time_land)
    TextView record_time_land;

    @BindView(R.id.layout_video_record_time_layout)
    LinearLayout recordTimerLayoutInclude;

    @BindView(R.id.video_record_time)
    TextView record_time;

    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;

    @BindView(R.id.nvr_security_service_layout)
    LinearLayout nvrServiceLayout;

    @BindView(R.id.bell_capture)
    ImageView bellCapture;

    @BindView(R.id.layout_door_bell_controller)
    LinearLayout bellController;

    @BindView(R.id.bell_audio)
    ImageView bellAudio;

    @BindView(R.id.bell_talk_layout)
    RelativeLayout bellTalk;

    @BindView(R.id.bell_record)
    ImageView bellRecord;

    @BindView(R.id.fisher_mode)
    ImageView fisherMode;

    @BindView(R.id.fisher_location)
    ImageView fisherLocation;

    /**
     * Height of the player zone is its width divided by this, so with 1 the zone is square (for
     * example 1080 px wide gives 1080 px high).
     */
    private final float COEFFICIENT_PLAYER_ZONE = 1f;

    /**
     * Pixel height above the video area, read from the "height" argument and subtracted from the
     * screen height in layoutPlay.
     */
    int marginTopHeight;  //视频区域上是否有其他view

    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT; onConfigurationChanged
     * overwrites it, and code below compares it both to those constants and to the raw values 1
     * and 2.
     */
    int orientation = 1;

    /**
     * Set in onPause; onResume only takes its quick re-request path when fewer than ten minutes
     * have passed since this moment.
     */
    long leaveTime; //按下HOME键的时间点


    /**
     * Captured once from channelPageLand so its width and height can be reused each time
     * handleChannal moves the list to a parent that needs a different LayoutParams type.
     */
    ViewGroup.LayoutParams layoutParams;

    private final int SRC_NO_START_TIME = 0;
    private String device_id;

    /**
     * needToStart is set by onStopVideo when audio was running and consumed by the next RUNNING
     * video state, which restarts audio for the new stream.
     */
    private boolean needToStart, isClose;

    IVideoPresenter videoPresenter;
    ICloudAndSDPresenter cloudAndSDPresenter;
    IOtherPresenter otherPresenter;

    TextView goToOpenTv;

    View rootView;

    /**
     * One-based channel number; the channel list numbers items from 1 and setChannelSelected is
     * given channel - 1.
     */
    int channel = 1;

    private VideoDataType dataType;
    /**
     * Selected day; mMonth is one-based (Calendar.MONTH + 1), and these values feed both the
     * timeline date and every record-list request.
     */
    private int mYear, mMonth, mDay;
    /**
     * Timeline start time; while it is 0, setTime() resets the selected day to today and shows the
     * current clock.
     */
    private long mStartTime;
    /**
     * Time of the last "load earlier dates" request, used to allow at most one such request every
     * 3000 ms.
     */
    private long mLastLoadMoreTime;
    private LinearLayout mCalendarLy;
    private TextView mMonthTv;
    private TextView mDayTv;
    private ImageView mAudioImageView;
    private FrameLayout.LayoutParams mTimeLineLayoutPortraitParams;
    private View mTimeLineLayout;
    private TimeLineView mTimeLineView;
    private LinearLayoutManager mLinearLayoutManager;
    private CalendarAdapter mCalendarAdapter;

    private RecyclerView mSelectDateRecyclerView;

    Device device;

    PushMsg pushMsg;

    String file_path;

    /**
     * Holds NO_SD or HAS_SD after showSDState; before any answer it is 0, which matches neither,
     * so onResume's quick path and channel switches skip SD loading.
     */
    int sdState;

    /**
     * Index of the last date in the current date list that falls before a shared user's
     * cloud-watch permission time; every index up to it is made unselectable, and -1 means none.
     */
    int limitPos;

    private boolean isPause;

    private RelativeLayout.LayoutParams mTimeLineLayoutLandscapeParams;

    /**
     * Card sizes from the last SD info response, passed on by onClickSdInfo; both stay 0 until
     * showSDState runs.
     */
    private long mTotalSdSize, mFreeSdSize;

    /**
     * Number of days the date strip covers for cloud recordings; replaced by the service's cycle
     * days in showCloudInfo and reused by shared-state loads and channel switches.
     */
    private int cloudRecycDays = 7; //默认为7天

    private final int NO_SD = 1001, HAS_SD = 1002;

    /**
     * Start time of the first segment of the last cloud clip that started; onResume's quick cloud
     * path requests play info from this time.
     */
    private long startTime = 0;

    RelativeLayout reStartLayout;
    TextView restart;

    /**
     * Lets handleCloudStartVideo compute the alarm clip's end time and seek bar only on the first
     * successful play, not after every seek.
     */
    boolean isAlarmFirstPlay = true;

    SeekBar alarmSeekBar, seekBar;

    TextView currentTime, totalTime;

    /**
     * Local-record playback position in milliseconds, advanced by 1000 per tick of timeHandler and
     * set directly when the user drags the seek bar.
     */
    int currentPosition;

    /**
     * Local-record duration in whole seconds, used as the seek bar maximum.
     */
    int total;

    /**
     * Passed to videoPresenter.startVideo so a loading indicator appears only after a large
     * timeline jump or a forced play.
     */
    boolean needShowLoading = true;

    boolean isDestroy;

    FishModeTool fishModeTool;
    FisherInstallTool fisherInstallTool;

    /**
     * Runs the once-per-second clock update on the main thread; the loop lives in the setTime
     * overloads, which re-post UPDATE_TIME after each update.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:

                    // Reads the timeline's current time string, so the clock follows the timeline
                    // position rather than the phone clock.
                    if (updateTime) {
                        setTime(mTimeLineView.getTime().toString());
                    }

                    break;
            }
        }
    };

    /**
     * Creation time of the push message for the alarm clip; alarm progress and the clip's end time
     * are measured from it.
     */
    long timestamp;

    CloudRecordDevice cloudRecordDevice;
    /**
     * Set by msgSecurityTokens before play info is requested, then used to compute the alarm
     * clip's end time and whether seeking is allowed.
     */
    long timeLength;//push Msg播放时，该段recode的时长,单位 毫秒

    /**
     * True after a capture click and false after a record click, so onCaptureBroadcastBack and the
     * thumbnail click know which kind of file was made last.
     */
    private boolean isCapture;

    private boolean isClickRecord;

    private String capturePath, recordPath;

    /**
     * Marks audio that a record click started muted, so showRecordState can stop it again when
     * recording ends.
     */
    private boolean audioStartByRecord;

    /**
     * Absolute time the alarm clip has reached; updated from progress callbacks and seek-bar
     * drags, and used to restart the timer and to request play info after a seek.
     */
    long currentAlarmTime;

    List<ChannelItem> channelItems;
    ChannelListAdapter channelListAdapter;

    private TextView buyCloud;
    private TextView cloudTip;

    Crouton notifyCloudView;

    CloudDetailState cloudDetailState;

    /**
     * isLandListAppear is true while the landscape channel list is open, so the next tap closes
     * the list instead of toggling bars; isLandDisappear records whether the landscape bars are
     * currently hidden.
     */
    private boolean isLandListAppear;
    private boolean isLandDisappear;


    /**
     * Last audio and record states reported by the presenter; other handlers read them to decide
     * whether audio must be restarted or the record timer shown.
     */
    MediaState audioState;
    MediaState recordState;
    private boolean isSilence;
    private boolean isRecording;

    /**
     * Text from a fisheye record file name, taken from after "fish_" up to "_type_" or the
     * extension; isFisherRecord and the renderer both use it.
     */
    private String fish_configure;//弱光机鱼眼机配置文本
    private FishEyeRender.CameraType cameraType;
    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;
    private FloatView floatView;

    private boolean isAssuranceService;

    /**
     * Drives the local-record clock: message 1 reads the duration and sets the seek bar maximum,
     * then starts message 2, and each message 2 posts a one-second runnable that advances the
     * position and sends message 2 again.
     */
    Handler timeHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: a duration of 65000 ms shows the total text and gives total = 65,
                    // so the bar runs from 0 to 65.
                    int duration = videoPresenter.getDuration();
                    totalTime.setText(VideoPresenter.switchRecordTime(duration));
                    total = duration / 1000;//除以1000返回总秒数
                    seekBar.setMax(total);
                    timeHandler.sendEmptyMessage(2);

                    break;
                case 2:
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Once onDestroy sets isDestroy, a pending tick does nothing and the
                            // loop ends.
                            if (!isDestroy) {
                                currentPosition += 1000;//1000代表1秒钟
                                int time = currentPosition / 1000;
                                // Continues while the next second is within the duration; with
                                // total 65, the tick that reaches 66000 ms resets the position to
                                // 0 and sends no further message.
                                if (time <= total) {
                                    timeHandler.sendEmptyMessage(2);//递归运行代码
                                    currentTime.setText(VideoPresenter.switchRecordTime(currentPosition));
                                    seekBar.setProgress(time);
                                } else {
                                    //播放完毕
                                    currentPosition = 0;
                                }
                            }
                        }
                    }, 1000);
                    break;
            }
        }
    };

    /**
     * Order matters: binding must come before initData, which touches bound views and creates
     * presenters around sPlayer; initView must run before initRecord, because addFisherView
     * creates the GL view that initRecord hands to the player; handleChannal runs last so the
     * channel list is placed for the starting orientation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, null);

        ButterKnife.bind(this, rootView);

        initData();
        initView();

        if (dataType == VideoDataType.RECORD) {

            initRecord();

        }
        resumePlayer();

        handleChannal();

        return rootView;
    }

    /**
     * Set by initRecord before the first onResume, so resumeData's RECORD branch resumes the
     * presenter rather than only marking the screen bound.
     */
    boolean isBindScreen;

    /**
     * Sets up local-file playback: for a fisheye file the GL view is attached before the screen is
     * bound and the renderer after prepare, and playback starts 300 ms after prepare.
     */
    private void initRecord() {
        isBindScreen = true;
        if (isFisherRecord()) {
            sPlayer.setFishView(glSurfaceView);
        }
        videoWeek.setVisibility(View.GONE);
        sPlayer.bindScreen(ScreenType.LocalRecord);
        initProgressBar();

        videoPresenter.setLocalRecordData(file_path);
        videoPresenter.prepare();
        if (isFisherRecord()) {
            sPlayer.setFishEyeRender(fisheyeRenderer);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPresenter.startVideo();
            }
        }, 300);

        String fileName;
        // Uses the text after the last '/' as the title; for "/a/b/clip.mp4" lastIndexOf gives 4
        // and the name is "clip.mp4", and a path without '/' gives the whole string.
        if (!TextUtils.isEmpty(file_path)) {
            int beginIndex = file_path.lastIndexOf("/");
            int endIndex = file_path.length();
            fileName = file_path.substring(beginIndex + 1, endIndex);
            // The cast on the next line requires the host activity to be LocalAlarmRecordActivity
            // for local-record playback.
            LSName.setText(fileName);
            ((LocalAlarmRecordActivity) getActivity()).title.setText(fileName);
        }

        // Transparent overlay with a centred restart label, kept hidden until the END state makes
        // it visible.
        reStartLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rp_reStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        reStartLayout.setLayoutParams(rp_reStart);
        reStartLayout.setBackgroundResource(R.color.trans);
        reStartLayout.setVisibility(View.GONE);

        restart = new TextView(getContext());
        rp_reStart.addRule(RelativeLayout.CENTER_IN_PARENT);
        restart.setLayoutParams(rp_reStart);
        restart.setText(R.string.cloud_sd_restart);
        restart.setTextColor(0xffffffff);
        restart.setGravity(Gravity.CENTER);
        reStartLayout.addView(restart);

        playerLayout.addView(reStartLayout);

        // Restarting seeks to the beginning, resets the bar, starts the player again when it is a
        // MediaPlayer, and starts a new tick loop.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartLayout.setVisibility(View.GONE);
                videoPresenter.seekTo(0);
                seekBar.setProgress(0);
                if (sPlayer.getPlayer(0) instanceof MediaPlayer) {
                    ((MediaPlayer) sPlayer.getPlayer(0)).start();
                }

                timeHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * If the fragment comes back within ten minutes to a source that can play (SD present, or
     * cloud open or near expiry), only play info is requested again; otherwise, and on the first
     * resume, resumeData does a full load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: paused with a cloud clip playing and resumed five minutes later takes the quick
        // path; resumed eleven minutes later, or after onDestroy, it falls back to resumeData.
        if (!isDestroy && isPause && System.currentTimeMillis() - leaveTime < 10 * 60 * 1000 && (
                (dataType == VideoDataType.DISK && sdState == HAS_SD) || (dataType == VideoDataType.CLOUD && (cloudDetailState == CloudDetailState.OPENED_NORMAL || cloudDetailState == CloudDetailState.NEAR_EXPIRE)))) {
            needShowLoading = true;
            switch (dataType) {
                case CLOUD:

                    // The timeline keeps the position read from the clock text, while the cloud
                    // request below uses startTime, the start of the last clip that started.
                    mStartTime = currentTimeStamp;
                    LogUtil.e("CloudPlayer", "getCloudPlayerInfo : " + System.currentTimeMillis());
                    LogUtil.e("CloudPlayer", "currentAlarmTime : " + currentAlarmTime);
                    cloudAndSDPresenter.getCloudPlayerInfo(device_id, startTime, channel, 0);
                    break;
                case DISK:
                    LogUtil.e("sdplayer", "onPlayVideo");
                    // SD playback resumes from the time last parsed from the clock text.
                    cloudAndSDPresenter.getSDPlayerInfo(currentTimeStamp, channel);
                    break;
            }
        } else {

            resumeData();

        }
        // Cleared only after resumeData, so its RECORD branch can still tell that this resume
        // follows a pause.
        isPause = false;
        Log.e("dwj", "onResume over");

    }


    /**
     * Binds presenters to the device and uses a single screen for the three streaming sources;
     * local-record playback binds its own screen in initRecord.
     */
    private void resumePlayer() {
        if (dataType != VideoDataType.RECORD) {
            videoPresenter.setData(device_id);
            cloudAndSDPresenter.setData(device_id);
            sPlayer.bindScreen(ScreenType.One);
        }
    }

    /**
     * First load for each source: cloud and SD ask for service or card state, whose answers build
     * the timeline; the single alarm clip locks portrait; a local record resumes the paused
     * player.
     */
    private void resumeData() {
        switch (dataType) {
            case CLOUD:
                cloudAndSDPresenter.getCloudState();
                LSAudio.setVisibility(View.GONE);
                loading();
                LSName.setText(device.getAlias());
                break;
            case DISK:

                // An offline device gets a toast and no loading indicator, and no SD query is
                // sent.
                if (device.getOnlineType() == OnlineType.OFFLINE) {

                    ToastUtil.showToast(VelravikApplication.mContext, R.string.offline_tip);
                    return;
                }
                loading();

                setVipTipViewVisibility();


                LSAudio.setVisibility(View.GONE);
                // The device command connection is closed first, and the SD state is requested on
                // success and on error alike, so the query runs whatever the close returns.
                Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        cloudAndSDPresenter.getSDState();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cloudAndSDPresenter.getSDState();
                    }
                });

                LSName.setText(device.getAlias());

                break;
            case CLOUD_SINGLE:
                DeviceCloudInfo cloudInfo = new DeviceCloudInfo();
                cloudAndSDPresenter.getCloudState();

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                ((LocalAlarmRecordActivity) getActivity()).title.setText(device.getAlias());
                LSName.setText(device.getAlias());

                break;
            case RECORD:
                LSCapture.setVisibility(View.GONE);
                LSRecord.setVisibility(View.GONE);
                LSAudio.setVisibility(View.GONE);
                videoAudio.setVisibility(View.GONE);
                bellAudio.setVisibility(View.GONE);
                // isBindScreen is set in initRecord, so on local-record playback the presenter is
                // resumed here.
                if (isBindScreen) {
                    videoPresenter.resume();
                    // onPause removed the tick loop of an unfinished record; restart it.
                    if (isPause && currentPosition > 0) {
                        timeHandler.sendEmptyMessage(2);
                    }
                } else {
                    isBindScreen = true;
                }
                // Lets the hardware volume keys change media volume while a local file plays.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                break;

        }
    }

    /**
     * Reads the launch arguments and builds the presenters; for an alarm clip the push message is
     * required, because its creation time becomes the clip's base timestamp.
     */
    void initData() {
        device_id = getArguments().getString("device_id");
        channel = getArguments().getInt("channel");
        dataType = (VideoDataType) getArguments().getSerializable("data_type");
        pushMsg = (PushMsg) getArguments().getSerializable("push_msg");
        file_path = getArguments().getString("file_path");
        marginTopHeight = getArguments().getInt("height");

        isAssuranceService = false;

        if (dataType == VideoDataType.CLOUD_SINGLE) {
            timestamp = pushMsg.getCreateTime();

        }

        // Fisheye record files carry the device id and configuration in the name. Example
        // "/r/D1_ch1_fish_360_0_1_1_type_2.mp4": device id "D1" (after the last '/' up to "_ch"),
        // configuration "360_0_1_1" (after the last "fish_" up to "_type_"), and camera type "2"
        // (after "_type_" up to the last '.').
        if (!TextUtils.isEmpty(file_path)&&file_path.contains("fish")) {
            device_id = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.indexOf("_ch"));
            String cameraTpeStr = null;
            if (file_path.contains("_type_")) {
                fish_configure = fish_configure == null ? file_path.substring(file_path.lastIndexOf("fish_") + 5, file_path.lastIndexOf("_type_")) : fish_configure;
                cameraTpeStr = file_path.substring(file_path.lastIndexOf("_type_") + 6, file_path.lastIndexOf("."));
            } else {
                fish_configure = fish_configure == null ? file_path.substring(file_path.lastIndexOf("fish_") + 5, file_path.lastIndexOf(".")) : fish_configure;
            }

            // A single-digit type from the file name wins; otherwise the camera type comes from
            // the cached device, or defaults to TYPE_100W when the device is not cached.
            if (!TextUtils.isEmpty(cameraTpeStr) && cameraTpeStr.length() == 1 && Character.isDigit(cameraTpeStr.charAt(0))) {
                cameraType = FishEyeRender.CameraType.getCameraType(Integer.parseInt(cameraTpeStr));
            } else {
                Device device = DeviceCache.getInstance().getDevice(device_id);
                cameraType = device == null ? FishEyeRender.CameraType.TYPE_100W : FishUtil.getCameraType(device);
            }


        }

        // May be null when the device is not cached; the CLOUD branches below check for null
        // before using it.
        device = DeviceCache.getInstance().getDevice(device_id);


        videoPresenter = new VideoPresenter(this, dataType, sPlayer);

        cloudAndSDPresenter = new CloudAndSdPresenter(this, dataType);
        otherPresenter = new OtherPresenter(this);
        mobilePlayNotifyPre=new MobilePlayNotifyPreImpl(this);


        // Eapil devices show both fisheye buttons and raise them by 70 dp; other fisheye devices
        // without an external flag only prepare the tools here.
        if (DeviceHelper.isEapilDevice(device)) {
            fisherMode.setVisibility(View.VISIBLE);
            fisherLocation.setVisibility(View.VISIBLE);
            fisherMode.setY(fisherMode.getY() - DensityConverter.dp2px(getContext(), 70));
            fisherLocation.setY(fisherLocation.getY() - DensityConverter.dp2px(getContext(), 70));
            initFisherLocation();
            initFishMode();
        } else if (DeviceHelper.isFishDevice(device) && !DeviceHelper.isFishExternal(device)) {
            initFisherLocation();
            initFishMode();
        }
        ((VideoBaseActivity) getActivity()).setOnCaptureBroadcastListener(this);
    }

    /**
     * Sets defaults shared by all sources: player layout, the VCR flag, live-only controls hidden,
     * and capture/record/audio dimmed to 0.2 and disabled until playback starts. It then adds the
     * parts each source needs.
     */
    private void initView() {
        orientationHandler.sendEmptyMessageDelayed(0, 1000);
        layoutPlay();

        video_type.setImageResource(com.velravik.superapp.R.drawable.vcr);
        videoWeek.setVisibility(View.GONE);
        LSFlag.setText("VCR");

        setBaseAlpha(View.GONE);
        setExtraAlpha(0.2f, false);

        if (dataType == VideoDataType.CLOUD) {

            if (device != null) {
                DeviceType deviceType = device.getDeviceType();
                // These device types play a single stream; any other cloud device gets the channel
                // tip and the landscape channel list.
                switch (deviceType) {

                    case IPC:
                    case IPC_HUB:
                    case RING:
                    case DV:
                    case FISH_EYE_IPC:
                    case GARAGE_DOOR_OPENER_WITH_CAMERA:
                    case DVR_SPLIT:
                    case NVR_SPLIT:
                        break;
                    default:
                        channelTip.setVisibility(View.VISIBLE);
                        LSDeviceList.setVisibility(View.VISIBLE);
                        LSDeviceList.setEnabled(true);
                        initLandChannelList();
                }
            }

        } else if (dataType == VideoDataType.DISK) {
            // For SD playback the decision uses product types: a device that is none of IPC, DV,
            // doorbell or visual garage door gets the channel list.
            if (!device.getProductTypes().contains(ProductType.IPC)
                    && !device.getProductTypes().contains(ProductType.DV) && !device.getProductTypes().contains(ProductType.DOORBELL) && !device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                channelTip.setVisibility(View.VISIBLE);
                LSDeviceList.setVisibility(View.VISIBLE);
                LSDeviceList.setEnabled(true);
                initLandChannelList();
            }

        } else if (dataType == VideoDataType.CLOUD_SINGLE) {
            // The alarm clip uses its own play button and the 52 dp control bar instead of the
            // timeline.
            videoPlay.setVisibility(View.VISIBLE);
            addAlarmSeekBar();
        } else if (dataType == VideoDataType.RECORD) {
            if (isFisherRecord()) {
                addFisherView();
            }

        }

        // Slides the title and bottom area in; the video background turns black only after the
        // bottom animation ends.
        switchVideoMenuByAnimation(videoTitleLayout, true, 0);
        AnimationUtil.switchVideoMenuByAnimation(getContext(), videoBottom, true, 1, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoContentView.setBackgroundColor(0xff000000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    VelravikGlSurfaceView glSurfaceView;
    FishEyeRender fisheyeRenderer;

    /**
     * True only for a path containing "fish" whose configuration text has four numeric leading
     * fields that map to a known camera type and display scene.
     */
    private boolean isFisherRecord() {
        if (!TextUtils.isEmpty(file_path)&&file_path.contains("fish")) {

            return parseConfigureText(fish_configure);
        }
        return false;
    }

    /**
     * Splits on '_' and needs at least four all-digit parts; example "360_0_1_1" gives type 1 and
     * location 1, and the result is true only if both map to enum values. Parts after the fourth
     * are ignored.
     */
    private boolean parseConfigureText(String configureTex) {
        String[] configureText = configureTex.split("_");
        if (configureText != null && configureText.length > 3 && TextUtils.isDigitsOnly(configureText[0]) && TextUtils.isDigitsOnly(configureText[1]) && TextUtils.isDigitsOnly(configureText[2]) && TextUtils.isDigitsOnly(configureText[3])) {
            int view_angle = parseInt(configureText[0]);
            int pos_angle_vertical = parseInt(configureText[1]);
            int type = parseInt(configureText[2]);
            int location = parseInt(configureText[3]);
            FishEyeRender.CameraType cameraType = FishEyeRender.CameraType.getCameraType(type);
            FishEyeRender.DisplayScene displayScene = FishEyeRender.DisplayScene.getInstallOrientation(location);
            if (cameraType != null && displayScene != null) {
                return true;
            }
        }
        return false;

    }

    /**
     * Throws a RuntimeException naming the text when it is not digits only; parseConfigureText
     * checks each part before calling this.
     */
    private int parseInt(String num) {
        if (!TextUtils.isDigitsOnly(num)) {
            throw new RuntimeException("parse fisheye configure text failed , illegal configure string format at text:" + num + " !");
        }
        return Integer.parseInt(num);
    }

    /**
     * Example: a width of 1080 gives a 1080 x 1080 zone, since the coefficient is 1.
     */
    void initPlayerZone(int width) {

        ViewGroup.LayoutParams lp_zone = playerZoneLayout.getLayoutParams();

        lp_zone.width = width;
        lp_zone.height = (int) (width / COEFFICIENT_PLAYER_ZONE);

        playerZoneLayout.setLayoutParams(lp_zone);


    }

    /**
     * Sizes the player from the real display metrics: the full screen width, and a height of
     * screen height minus marginTopHeight and the title bar height.
     */
    private void layoutPlay() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        initPlayerZone(screenWidth);

        int playerLayoutHeight = screenHeight - marginTopHeight - videoTitleLayout.getHeight();

        ViewGroup.LayoutParams lp_layout = playerLayout.getLayoutParams();
        ViewGroup.LayoutParams lp_play_zone = playerZoneLayout.getLayoutParams();

        lp_layout.width = screenWidth;
        //门铃竖屏播放

        if (dataType == VideoDataType.CLOUD_SINGLE && device != null && device.getProductTypes().contains(ProductType.DOORBELL) || isBellPortraitRecord()) {
            // The condition above groups as (alarm clip AND doorbell) OR bell record file, so a
            // bell record file alone selects this portrait layout. The aspect ratio fills the
            // available height; for example 1080 wide with 2140 px available gives about 0.505.
            sPlayer.setAspectRatio((float) screenWidth / playerLayoutHeight);
            controlTopLayout.setVisibility(View.GONE);
            controlBottomLayout.setVisibility(View.GONE);
            bellTalk.setVisibility(View.GONE);

            // The doorbell controller appears only for an alarm clip; for a bell record file it
            // stays hidden.
            if (!isBellPortraitRecord()) {
                bellController.setVisibility(View.VISIBLE);
            }
            bellAudio.setVisibility(View.VISIBLE);
            bellRecord.setVisibility(View.GONE);

            lp_layout.height = playerLayoutHeight;
            lp_play_zone.height = playerLayoutHeight;

        } else {
            //全部为16：9（16/9=1.777777778）
            sPlayer.setAspectRatio(1.777777778f);
            // Example: 1080 px wide gives 1080 * 9 / 16 = 607 after integer division.
            lp_layout.height = lp_layout.width * 9 / 16;

        }

        playerLayout.setLayoutParams(lp_layout);

        playerZoneLayout.setLayoutParams(lp_play_zone);

    }

    /**
     * Creates the GL surface for a fisheye local record and forwards its touches to the renderer.
     * For non-Eapil devices it configures the renderer from the camera type, the file's
     * configuration text and the install orientation stored per account and device.
     */
    private void addFisherView() {
        glSurfaceView = new VelravikGlSurfaceView(getContext());
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fisheyeRenderer.onTouch(event);
            }
        });
        if (!DeviceHelper.isEapilDevice(device)) {
            fisheyeRenderer = FishEyeRender.createRender(glSurfaceView);
            glSurfaceView.setRenderer(fisheyeRenderer);
            String login_account = UserCache.getCache().getUser().getAccountName();
            // The key joins account name, device id and "InstallOrientation"; with no stored value
            // the default 1 selects the horizontal dome scene below, and 0 selects the vertical
            // one.
            int installOrientation = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(login_account + device_id + "InstallOrientation", 1);
            fisheyeRenderer.setCameraType(cameraType);
            fisheyeRenderer.setConfigureWithText(FishEyeRender.DataSourceType.FILE, fish_configure);
            if (installOrientation == 0) {
                fisheyeRenderer.setDisplayScene(FishEyeRender.DisplayScene.DOME_VERTICAL);
            } else if (installOrientation == 1) {

                fisheyeRenderer.setDisplayScene(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
            }
        }
    }

    /**
     * Looks at the four characters before the last '.'; "/r/clip_bell.mp4" gives "bell" and
     * returns true. Paths of five characters or fewer, or null, return false.
     */
    boolean isBellPortraitRecord() {
        if (file_path != null) {
            if (file_path.length() > 5) {
                int index = file_path.lastIndexOf(".");
                String type = file_path.substring(index - 4, index);
                if (type.equals("bell")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Builds one item per device channel, numbered from 1 with the first selected; a device
     * reporting 0 channels gets an empty list. The fragment is the item listener, so taps reach
     * onCheckedChanged.
     */
    void initLandChannelList() {

        channelItems = new ArrayList<>();
        int channels = device.getChannelNum();
        for (int i = 1; i <= channels; i++) {
            ChannelItem item = new ChannelItem();
            item.channel = i;
            if (i == 1) {
                item.isSelect = true;
            } else {
                item.isSelect = false;
            }
            channelItems.add(item);
        }
        LogUtil.e("initLandChannelList", "channelItems.size = " + channelItems.size());
        channelListAdapter = new ChannelListAdapter(getContext(), channelItems);

        channelListAdapter.setOnItemSelectedListener(this);

        channelPageLand.setAdapter(channelListAdapter);

    }

    /**
     * Every call inflates a new timeline with its own date strip, so callers remove the previous
     * one first with removeTimelineView. The two LayoutParams objects are created once, 90 dp
     * high, and then reused.
     */
    void addTimelineView() {
        if (mTimeLineLayoutLandscapeParams == null) {
            mTimeLineLayoutLandscapeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityConverter.dp2px(getContext(), 90));
            mTimeLineLayoutLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (mTimeLineLayoutPortraitParams == null) {
            mTimeLineLayoutPortraitParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityConverter.dp2px(getContext(), 90));
            mTimeLineLayoutPortraitParams.gravity = Gravity.BOTTOM;
        }

        mTimeLineLayout = View.inflate(getContext(), R.layout.velravik_timeline_ide, null);
        mTimeLineView = (TimeLineView) mTimeLineLayout.findViewById(R.id.time_line);
        mCalendarLy = (LinearLayout) mTimeLineLayout.findViewById(R.id.calendar_l);
        mMonthTv = (TextView) mTimeLineLayout.findViewById(R.id.calendar_m);
        mDayTv = (TextView) mTimeLineLayout.findViewById(R.id.calendar_d);

        mAudioImageView = (ImageView) mTimeLineLayout.findViewById(R.id.video_land_audio_time);

        // Same audio logic as the other audio buttons: while recording it only flips mute,
        // otherwise it clears mute and lets the presenter toggle audio.
        mAudioImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {

                    setSilence(!isSilence);
                } else {
                    isSilence = false;

                    videoPresenter.clickAudio();

                }
            }
        });

        mTimeLineView.setOnControllListener(this);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTimeLineView.horizontal();
        } else {
            mTimeLineView.vertical();
        }

        // The timeline layout is always added with the landscape parameters, aligned to the bottom
        // of the plugin layout.
        videoPlayerPluginLayout.addView(mTimeLineLayout, mTimeLineLayoutLandscapeParams);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mAudioImageView != null)
            mAudioImageView.setVisibility(View.VISIBLE);


        // The date strip is a horizontal RecyclerView inside the timeline; its adapter is built
        // later by fillCalendarAdapter.
        mSelectDateRecyclerView = (RecyclerView) mTimeLineLayout.findViewById(R.id.recyclerview_select_date);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectDateRecyclerView.setLayoutManager(mLinearLayoutManager);

        mCalendarLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectDateRecyclerView.getVisibility() == View.VISIBLE) {
                    retractDateSelector();
                } else {
                    expandDateSelector();
                }
            }
        });

        // 滑到最早日期时加载更早的SD卡日期
        mSelectDateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (dataType == VideoDataType.DISK && newState == RecyclerView.SCROLL_STATE_IDLE && mCalendarAdapter != null) {
                    long now = System.currentTimeMillis();
                    if (now - mLastLoadMoreTime >= 3000) {
                        int itemCount = mCalendarAdapter.getItemCount();
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0 && itemCount < 365) {
                            querySDRecordExistedState(60, true);
                            mLastLoadMoreTime = now;
                        }
                    }
                }
            }
        });

    }

    /**
     * The date list is built lazily on the first open; its answer arrives asynchronously, so the
     * strip may slide in before it has items. The strip slides in from its own width to 0 over 200
     * ms.
     */
    private void expandDateSelector() {
        if (mCalendarAdapter == null) {
            if (dataType == VideoDataType.DISK) {
                querySDRecordExistedState(60, false);
            } else if (dataType == VideoDataType.CLOUD) {

                queryCloudRecordExistedState(30);
            }
        }

        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);
        mSelectDateRecyclerView.startAnimation(showAnimation);
        mSelectDateRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the strip right by its own width over 200 ms; visibility is set to GONE right after
     * the animation starts.
     */
    private void retractDateSelector() {
        TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setDuration(200);
        mSelectDateRecyclerView.startAnimation(hideAnimation);
        mSelectDateRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Removes the timeline only while it is attached, so calling this before addTimelineView, or
     * twice, does nothing.
     */
    void removeTimelineView() {
        if (mTimeLineLayout != null && mTimeLineLayout.getParent() != null) {
            videoPlayerPluginLayout.removeView(mTimeLineLayout);
        }
    }

    /**
     * Ignored while paused. Every state update first re-requests orientation: ring devices on
     * cloud sources stay portrait, and all others follow the sensor.
     */
    @Override
    public void showVideoState(String url, MediaState state) {
        if (!isPause) {
            if (getActivity() != null &&
                    (dataType == VideoDataType.CLOUD || dataType == VideoDataType.CLOUD_SINGLE) &&
                    DeviceHelper.isRing(DeviceCache.getInstance().getDevice(device_id))) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            switch (state) {
                case STARTED:
                    playerZoneLayout.setKeepScreenOn(true);
                    // For a local record, STARTED starts the tick loop with message 1, which reads
                    // the duration before the first tick.
                    if (dataType == VideoDataType.RECORD) {
                        timeHandler.sendEmptyMessage(1);
                    }
                    break;
                // For cloud and SD, RUNNING is the point where onPlayVideo's scroll lock is lifted
                // and the timeline starts moving with playback.
                case RUNNING:
                    switch (dataType) {
                        case CLOUD:
                        case DISK:

                            LogUtil.e("CloudPlayer", "startVideoTime success: " + System.currentTimeMillis());

                            if (needToStart) {
                                videoPresenter.startAudio();
                                needToStart = false; //DISK 和 CLOUD 中, 由于解码较慢, 所以新的解码开始之前, 需要判断上一个解码流进行了关闭音频
                            }

                            mTimeLineView.hideTimeTv();
                            setExtraAlpha(1.0f, true);

                            mTimeLineView.videoPlayOk();
                            mTimeLineView.startScroll();
                            mTimeLineView.setCanScroll(true);
                            break;
                        case RECORD:
                            otherPresenter.startTimer(timestamp);
                            break;
                        // For the alarm clip, the timer resumes from currentAlarmTime and the play
                        // controls, disabled by addAlarmSeekBar, are enabled once the bar exists.
                        case CLOUD_SINGLE:
                            cancelLoading();
                            setExtraAlpha(1.0f, true);
                            otherPresenter.startTimer(currentAlarmTime);
                            if (alarmPlayLand != null) {
                                videoPlay.setImageResource(com.velravik.superapp.R.drawable.alarm_pause_portrait);
                                alarmPlayLand.setImageResource(com.velravik.superapp.R.drawable.alarm_btn_pause);
                                alarmSeekBar.setEnabled(true);
                                videoPlay.setAlpha(1.0f);
                                videoPlay.setEnabled(true);
                                alarmPlayLand.setAlpha(1.0f);
                                alarmPlayLand.setEnabled(true);
                            }
                            break;
                    }

                    videoThumbnail.setVisibility(View.GONE);
                    break;
                // IDLE also lifts the scroll lock, so a stopped stream leaves the timeline usable.
                case IDLE:

                    switch (dataType) {
                        case CLOUD:
                        case DISK:

                            mTimeLineView.showTimeTv();
                            LogUtil.e("CloudPlayer", "stopVideoTime OK: " + System.currentTimeMillis());
                            mTimeLineView.videoStopOk();
                            mTimeLineView.setCanScroll(true);

                            break;
                    }
                    playerZoneLayout.setKeepScreenOn(false);
                    break;
                // END dims the controls; a local record shows the restart overlay and then
                // finishes the activity, and the alarm clip also finishes its activity.
                case END:
                    otherPresenter.stopTimer();
                    setExtraAlpha(0.2f, false);
                    if (mTimeLineView != null) {
                        mTimeLineView.setCanScroll(true);
                    }
                    if (dataType == VideoDataType.RECORD) {
                        reStartLayout.setVisibility(View.VISIBLE);
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    playerZoneLayout.setKeepScreenOn(false);
                    if (dataType == VideoDataType.CLOUD_SINGLE && getActivity() != null) {

                        getActivity().finish();

                    }
                    break;
                // Both failure states lift the timeline's scroll lock so another time can be
                // chosen; only START_FAIL shows a toast.
                case TIME_OUT:
                case START_FAIL:
                    if (state == MediaState.START_FAIL) {
                        ToastUtil.showToast(VelravikApplication.get(), R.string.video_start_failure);
                    }
                    playerZoneLayout.setKeepScreenOn(false);
                    if (dataType == VideoDataType.CLOUD || dataType == VideoDataType.DISK) {
                        mTimeLineView.setCanScroll(true);
                    }
                    break;

            }
        }
    }


    /**
     * Maps audio state to three icon sets: imageRes1 for the portrait button; imageRes2 for the
     * white landscape, timeline and doorbell buttons; imageRes3 for the alarm bar. STARTED,
     * STARTING and RUNNING all count as running and reapply the current mute.
     */
    @Override
    public void showAudioState(MediaState state) {
        int imageRes1 = com.velravik.superapp.R.drawable.voice;
        int imageRes2 = com.velravik.superapp.R.drawable.voice_white;
        int imageRes3 = com.velravik.superapp.R.drawable.alarm_btn_audio;
        switch (state) {

            case STARTED:
            case RUNNING:
            case STARTING:
                audioState = MediaState.RUNNING;
                setSilence(isSilence);
                if (isSilence) {
                    imageRes1 = com.velravik.superapp.R.drawable.voice_off;
                    imageRes2 = com.velravik.superapp.R.drawable.voice_off_white;
                    imageRes3 = com.velravik.superapp.R.drawable.alarm_btn_silence;
                }
                break;
            // START_FAIL shows its toast and then falls through to the idle icons below.
            case START_FAIL:

                ToastUtil.showToast(VelravikApplication.get(), R.string.audio_start_failure);
            default://END 和 TIME_OUT都只需要恢复成idle状态即可
                audioState = MediaState.IDLE;
                imageRes1 = com.velravik.superapp.R.drawable.voice_off;
                imageRes2 = com.velravik.superapp.R.drawable.voice_off_white;
                imageRes3 = com.velravik.superapp.R.drawable.alarm_btn_silence;
                break;
        }
        if (mAudioImageView != null) {
            mAudioImageView.setImageResource(imageRes2);
        }
        bellAudio.setImageResource(imageRes2);


        videoAudio.setImageResource(imageRes1);
        LSAudio.setImageResource(imageRes2);
        if (alarmAudio != null) {
            alarmAudio.setImageResource(imageRes3);
        }

    }

    /**
     * Stores the flag and passes it to the presenter. Icons show "off" when muted or when audio is
     * not yet running; the alarm bar's audio icon is not changed here.
     */
    void setSilence(boolean isSilence) {
        this.isSilence = isSilence;
        videoPresenter.setIsSilence(isSilence);
        int imageRes1 = com.velravik.superapp.R.drawable.voice;
        int imageRes2 = com.velravik.superapp.R.drawable.voice_white;
        if (isSilence || audioState != MediaState.RUNNING) { //音频如果已经被点击，但是还没有收到结果，那么也应该显示成静音状态

            imageRes1 = com.velravik.superapp.R.drawable.voice_off;
            imageRes2 = com.velravik.superapp.R.drawable.voice_off_white;
        }
        if (mAudioImageView != null) {
            mAudioImageView.setImageResource(imageRes2);
        }

        videoAudio.setImageResource(imageRes1);
        LSAudio.setImageResource(imageRes2);
        bellAudio.setImageResource(imageRes2);
    }

    @Override
    public void showCaptureState(MediaState state, String data) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    /**
     * Swaps every record button between "record" and "stop" and shows the record timer while
     * recording. It also keeps the record path for the thumbnail and for the thumbnail click.
     */
    @Override
    public void showRecordState(MediaState state, String data, String recordPath) {

        int videoRecordImgResId = com.velravik.superapp.R.drawable.video;
        int videoRecordLSImgResId = com.velravik.superapp.R.drawable.video_white;
        int bellRecordImgRed = videoRecordImgResId;
        int recordLayoutVisibility = View.GONE;
        recordState = state;
        this.recordPath = recordPath;
        switch (state) {

            // During recording, the alarm play button and seek bar are disabled so the clip cannot
            // be paused or moved until recording ends.
            case STARTED:
            case STARTING:
            case RUNNING:
                isClickRecord = false;
                LSRecord.setAlpha(1.0f);
                LSRecord.setEnabled(true);
                videoRecord.setAlpha(1.0f);
                videoRecord.setEnabled(true);
                if (alarmLayout != null) {
                    videoPlay.setAlpha(0.2f);
                    videoPlay.setEnabled(false);
                    alarmPlayLand.setAlpha(0.2f);
                    alarmPlayLand.setEnabled(false);
                    alarmSeekBar.setEnabled(false);
                }
                videoRecordImgResId = com.velravik.superapp.R.drawable.stop;
                videoRecordLSImgResId = com.velravik.superapp.R.drawable.stop;
                bellRecordImgRed = videoRecordImgResId;
                recordLayoutVisibility = View.VISIBLE;

                break;
            case IDLE:
                setExtraAlpha(1.0f, true);
                if (alarmLayout != null) {
                    videoPlay.setAlpha(1.0f);
                    videoPlay.setEnabled(true);
                    alarmPlayLand.setAlpha(1.0f);
                    alarmPlayLand.setEnabled(true);
                    alarmSeekBar.setEnabled(true);
                }
                isRecording = false;
                // Audio that a record click started muted is stopped again and mute cleared,
                // restoring the audio-off state from before recording.
                if (audioStartByRecord && isSilence) {

                    videoPresenter.stopAudio();
                    setSilence(false);
                }
                audioStartByRecord = false;

                // isClickRecord is cleared when recording starts and set again by the click that
                // stops it, so only a user stop shows the thumbnail; a stop from onStopVideo does
                // not.
                if (isClickRecord) {
                    isClickRecord = false;
                    String sharePath = FileUtils.getRecordFileThumbPath(UserCache.getCache().getUser().getAccountName(), recordPath, ".mp4");
                    // Derives the thumbnail image path from the video thumbnail path; for example
                    // "x.mp4" becomes "x.png".
                    sharePath = sharePath.replace(".mp4", ".png");

                    otherPresenter.showThumbnail(sharePath, mScreenVideoV, mScreenV, mScreenShotIv, false);
                }

                break;

            case END:
                break;
        }
        record_time.setText(data);
        record_time_land.setText(data);
        // orientation 1 is portrait, so the portrait timer row is used there and the landscape
        // timer row otherwise.
        if (orientation == 1) {
            recordTimerLayoutInclude.setVisibility(recordLayoutVisibility);
        } else {
            LSRecordTimerLayout.setVisibility(recordLayoutVisibility);
        }

        bellRecord.setImageResource(bellRecordImgRed);
        videoRecord.setImageResource(videoRecordImgResId);

        LSRecord.setImageResource(videoRecordLSImgResId);
    }

    /**
     * The path is always kept for the thumbnail click, but the thumbnail only appears when the
     * last action was a capture rather than a record.
     */
    @Override
    public void onCaptureBroadcastBack(String capturePath) {
        this.capturePath = capturePath;
        if (isCapture) {
            otherPresenter.showThumbnail(capturePath, mScreenVideoV, mScreenV, mScreenShotIv, true);
        }

    }

    /**
     * Hides or shows the live-only controls (talk, switch, history, messages, preset, share,
     * device list, more); "more" is always disabled here.
     */
    void setBaseAlpha(int visibility) {
        videoSwitch.setVisibility(visibility);
        videoTalk.setVisibility(visibility);
        videoHistory.setVisibility(visibility);
        videoMessage.setVisibility(visibility);
        videoPreset.setVisibility(visibility);
        LSTalk.setVisibility(visibility);
        LSSwitch.setVisibility(visibility);
        LSShare.setVisibility(visibility);
        LSDeviceList.setVisibility(visibility);
        LSMore.setVisibility(visibility);
        LSMore.setEnabled(false);
    }

    /**
     * Callers pass 0.2/false while nothing is playing and 1.0/true once a stream runs; the alarm
     * bar's audio button is included when that bar exists.
     */
    void setExtraAlpha(float alpha, boolean enabled) {
        videoCapture.setAlpha(alpha);
        videoRecord.setAlpha(alpha);
        LSCapture.setAlpha(alpha);
        LSRecord.setAlpha(alpha);
        videoAudio.setAlpha(alpha);
        LSAudio.setAlpha(alpha);
        videoCapture.setEnabled(enabled);
        videoRecord.setEnabled(enabled);
        LSCapture.setEnabled(enabled);
        LSRecord.setEnabled(enabled);
        videoAudio.setEnabled(enabled);
        LSAudio.setEnabled(enabled);
        if (alarmAudio != null) {
            alarmAudio.setAlpha(alpha);
            alarmAudio.setEnabled(enabled);
        }
    }

    /**
     * Shows the playback clock. A local record leaves the clock text empty; the alarm clip also
     * updates its own progress and then falls through to the date format.
     */
    @Override
    public void showTimeProgress(long time) {

        String tempDate = "";
        switch (dataType) {
            case RECORD:
                break;
            case CLOUD_SINGLE:
                if (alarmProgress != null) {
                    currentAlarmTime = time;

                    // Progress is measured from the alarm time; example: timestamp 1,000,000 and
                    // time 1,015,000 give 15000 ms, shown as "00:15", and with a 30000 ms clip the
                    // bar goes to 50.
                    long progressTime = time - timestamp;

                    alarmProgress.setText(transformAlarmTime(progressTime));
                    if (mAlarmTimeLength != 0) {
                        alarmSeekBar.setProgress((int) (progressTime * 100L / mAlarmTimeLength));
                    }
                }
                // singleCloudTimeLength holds an absolute end time, so the activity closes once
                // playback reaches it; while it is 0 this check is skipped.
                if (time >= singleCloudTimeLength && singleCloudTimeLength > 0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            default:
                tempDate = DateTimeUtils.getDateTime(time, "yyyy-MM-dd HH:mm:ss", null);
                break;

        }
        videoTime.setText(tempDate);
    }

    @Override
    public void showPhoneTime(String phoneTime, String phoneDate) {

    }

    /**
     * Ignored while paused. A null response fails with a toast; a card size of 0 means no card.
     * Otherwise the timeline is rebuilt for today and the day's records and a 60-day date strip
     * are requested.
     */
    @Override
    public void showSDState(GetBaseInfoResponse response) {

        if (!isPause) {
            if (response == null) {
                cancelLoading();
                ToastUtil.showToast(VelravikApplication.get(), R.string.get_sd_information_fail);
                return;
            }
            mTotalSdSize = response.getSdc_size();
            mFreeSdSize = response.getSdc_free();
            if (response.getSdc_size() == 0) {
                sdState = NO_SD;
                cancelLoading();
                removeTimelineView();
                showNoSD();
            } else {
                sdState = HAS_SD;
                setExtraAlpha(1.0f, true);
                mobilePlayNotifyPre.subscribeNetChange();
                removeTimelineView();
                addTimelineView();
                setTime();
                formatCalender();
                if (device != null) {
                    switch (device.getDeviceType()) {
                        case IPC:
                            // Plain IPC devices use the record-list request without a channel;
                            // other types pass the current channel.
                            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay);
                            break;
                        default:
                            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, channel);
                            break;
                    }
                    querySDRecordExistedState(60, false);
                }
            }
        }
    }

    /**
     * Ignored while paused. States without playable recordings show an owner or shared-device
     * prompt and return. An open or near-expiry service continues to load the alarm clip's records
     * or the day's timeline. Unlisted states return without loading.
     */
    @Override
    public void showCloudInfo(DeviceCloudInfo cloudInfo) {

        if (!isPause) {
            cloudDetailState = cloudInfo.getCloudState();
            switch (cloudDetailState) {
                case NOT_OPEN:
                    cancelLoading();
                    if (DeviceHelper.isMyDevice(device)) {
                        showNoCloud();
                    } else {
                        showSharedDeviceNotOpenCloud();
                    }

                    return;
                case HAS_EXPIRED:
                    cancelLoading();
                    if (DeviceHelper.isMyDevice(device)) {
                        showCloudExpire();
                    } else {
                        showSharedDeviceNotOpenCloud();
                    }


                    return;
                case OPENED_NORMAL:
                    break;
                case NEAR_EXPIRE:
                    switch (dataType) {
                        case CLOUD:
                            if (DeviceHelper.isMyDevice(device)) {
                                // Only the owner sees the expiry banner; the date strip is sized
                                // from the service's cycle days either way.
                                showAlertCloudView(cloudInfo);
                            }

                            queryCloudRecordExistedState(cloudInfo.getCloudInfo().getCycleDays());
                            break;

                    }

                    break;
                case NOT_SUPPORT:
                    cancelLoading();
                    showNotSupportCloud();
                    ((CloudAndSdActivity) getActivity()).cloudSdCloud.setVisibility(View.GONE);
                    return;
                default:
                    return;

            }

            if (noCloudStub != null) {

                noCloudStub.setVisibility(View.GONE);
            }
            setExtraAlpha(1.0f, true);

            mobilePlayNotifyPre.subscribeNetChange();
            switch (dataType) {
                case CLOUD_SINGLE:
                    cloudAndSDPresenter.getWarnRecordList(device_id, timestamp);
                    break;
                case CLOUD:
                    removeTimelineView();
                    addTimelineView();
                    setTime();
                    formatCalender();
                    cloudAndSDPresenter.getCloudRecordList(mYear, mMonth, mDay, channel);


                    // The assignment keeps the service's cycle days in cloudRecycDays, so later
                    // channel switches query the same number of days.
                    queryCloudRecordExistedState(cloudRecycDays = cloudInfo.getCloudInfo().getCycleDays());

                    break;

            }
        }

    }

    /**
     * Shared-device variant: NOT_SUPPERT and NOT_OPEN map to their detail states, and every other
     * state is treated as a normal open service. The date strip then uses the stored
     * cloudRecycDays, 7 unless a showCloudInfo call has replaced it.
     */
    @Override
    public void showSharedCloudState(CloudState cloudState) {

        if (!isPause) {
            if (cloudState == CloudState.NOT_SUPPERT) {
                cloudDetailState = CloudDetailState.NOT_SUPPORT;
            } else if (cloudState == CloudState.NOT_OPEN) {
                cloudDetailState = CloudDetailState.NOT_OPEN;
            } else {
                cloudDetailState = CloudDetailState.OPENED_NORMAL;
            }

            switch (cloudDetailState) {

                case NOT_OPEN:
                    cancelLoading();
                    if (DeviceHelper.isMyDevice(device)) {
                        showNoCloud();
                    } else {
                        showSharedDeviceNotOpenCloud();
                    }

                    return;
                case OPENED_NORMAL:
                    break;

                case NOT_SUPPORT:
                    cancelLoading();
                    showNotSupportCloud();
                    ((CloudAndSdActivity) getActivity()).cloudSdCloud.setVisibility(View.GONE);
                    return;

            }

            if (noCloudStub != null) {

                noCloudStub.setVisibility(View.GONE);
            }
            setExtraAlpha(1.0f, true);

            mobilePlayNotifyPre.subscribeNetChange();
            switch (dataType) {
                case CLOUD_SINGLE:
                    cloudAndSDPresenter.getWarnRecordList(device_id, timestamp);
                    break;
                case CLOUD:
                    removeTimelineView();
                    addTimelineView();
                    setTime();
                    formatCalender();
                    cloudAndSDPresenter.getCloudRecordList(mYear, mMonth, mDay, channel);

                    queryCloudRecordExistedState(cloudRecycDays);
                    break;

            }


        }
    }

    /**
     * Builds one entry per day at local midnight, all selectable at first. A device that supports
     * period queries is then asked which days have recordings; any other outcome keeps the dates
     * selectable. days <= 0 does nothing.
     */
    private void querySDRecordExistedState(int days, boolean isLoadMore) {
        if (days <= 0)
            return;
        long oneDayMills = TimeUnit.DAYS.toMillis(1);
        final List<WrapDate> wrapDateList = new ArrayList<>(days);
        limitPos=-1;
        final long startMills, lastMills;
        // Loading more covers the days just before the earliest date in the list: start is
        // midnight of (earliest date - days). The first load ends with today: start is midnight of
        // (now - (days - 1)), so with 60 it spans the 59 days before today and today.
        if (isLoadMore && mCalendarAdapter != null && mCalendarAdapter.getWrapDates() != null && !(mCalendarAdapter.getWrapDates().size() == 0)) {

            long lastDateMills = mCalendarAdapter.getWrapDates().get(0).getDate().getTime();
            startMills = TimeDateUtils.getZeroMomentOfThisDay(lastDateMills - TimeUnit.DAYS.toMillis(days));
            lastMills = startMills + days * oneDayMills;

        } else {

            startMills = TimeDateUtils.getZeroMomentOfThisDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days - 1));
            lastMills = startMills + days * oneDayMills;

        }
        for (int i = 0; i < days; i++) {
            long curMills = startMills + i * oneDayMills;
            Device device = DeviceCache.getInstance().getDevice(device_id);
            // For a shared device whose cloud-watch permission time is later than a day, that
            // day's index becomes limitPos; every index up to it is marked unselectable below.
            if (device != null && !DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenCloudWatchPermission(device) && DeviceSharePermissionHelper.getCloudWatchPermissionTime(device) > curMills) {
                limitPos = i;
            }
            wrapDateList.add(new WrapDate(new Date(curMills), SelectedState.SELECTABLE));
        }
        if (DeviceFeatureHelper.isSupportCheckSdcardRecordPeriod(device)) {
            GetRecordPeriodRequest request = new GetRecordPeriodRequest(channel, startMills, lastMills, oneDayMills);
            Velravik.get().getDeviceSdk().command().getRecordPeriod(device.getCmdDeviceInfo(), request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRecordPeriodResponse>() {
                @Override
                public void call(GetRecordPeriodResponse response) {
                    int[] results = response.getStatus();
                    // Results are used only when there is exactly one status per day; a status of
                    // 1 means the day has recordings.
                    if (results != null && results.length == days) {
                        for (int i = 0; i < days; i++) {
                            if(i<=limitPos){
                                wrapDateList.get(i).setSelectedState(SelectedState.UNSELECTABLE);
                            }else {
                                wrapDateList.get(i).setSelectedState((results[i] == 1) ? SelectedState.SELECTABLE : SelectedState.UNSELECTABLE);
                            }
                        }
                    }
                    fillCalendarAdapter(wrapDateList, isLoadMore);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    fillCalendarAdapter(wrapDateList, isLoadMore);
                }
            });
        } else {
            fillCalendarAdapter(wrapDateList, isLoadMore);
        }

    }

    /**
     * Cloud version of the date query: always the last `days` days ending today, marked from the
     * cloud service's per-day answer, and it always replaces the adapter rather than prepending.
     */
    private void queryCloudRecordExistedState(int days) {
        if (days <= 0)
            return;
        long startMills = TimeDateUtils.getZeroMomentOfThisDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days - 1));
        final List<WrapDate> wrapDateList = new ArrayList<>(days);
        long oneDayMills = TimeUnit.DAYS.toMillis(1);
        limitPos=-1;
        for (int i = 0; i < days; i++) {
            long curMills = startMills + i * oneDayMills;
            Device device=DeviceCache.getInstance().getDevice(device_id);
            if(device!=null&&!DeviceHelper.isMyDevice(device)&& DeviceSharePermissionHelper.isGivenCloudWatchPermission(device)&& DeviceSharePermissionHelper.getCloudWatchPermissionTime(device)>curMills){
                limitPos=i;
            }
            wrapDateList.add(new WrapDate(new Date(curMills), SelectedState.SELECTABLE));
        }
        CloudService.getInstance().getCloudRecordExistedState(666, device_id, channel, startMills, days).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRecordPeriodResult>() {
            @Override
            public void call(GetRecordPeriodResult result) {
                boolean[] results = result.getResult();
                if (results != null && results.length == days) {
                    for (int i = 0; i < days; i++) {
                        if(i<=limitPos){
                            wrapDateList.get(i).setSelectedState(SelectedState.UNSELECTABLE);
                        }else{
                            wrapDateList.get(i).setSelectedState(results[i] ? SelectedState.SELECTABLE : SelectedState.UNSELECTABLE);
                        }
                    }
                }

                fillCalendarAdapter(wrapDateList, false);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                fillCalendarAdapter(wrapDateList, false);
            }
        });
    }

    /**
     * Callers never pass an empty list, because both queries return early for days <= 0. Loading
     * more prepends the dates and scrolls to the new block's last item, the day just before the
     * old earliest date. A first load creates the adapter, marks the last date (today) selected
     * and scrolls to it.
     */
    private void fillCalendarAdapter(List<WrapDate> wrapDateList, final boolean isLoadMore) {
        if (isLoadMore && mCalendarAdapter != null && mCalendarAdapter.getWrapDates() != null) {
            mCalendarAdapter.getWrapDates().addAll(0, wrapDateList);
            mCalendarAdapter.notifyItemRangeInserted(0, wrapDateList.size());
            mLinearLayoutManager.scrollToPosition(wrapDateList.size() - 1);
        } else {
            mCalendarAdapter = new CalendarAdapter(wrapDateList);
            mSelectDateRecyclerView.setAdapter(mCalendarAdapter);
            wrapDateList.get(wrapDateList.size() - 1).setSelectedState(SelectedState.SELECTED);
            mLinearLayoutManager.scrollToPosition(wrapDateList.size() - 1);
        }
        // The listener is set again on every fill. Picking a date collapses the strip, shows
        // two-digit day and month, releases the player and lets the presenter load that day.
        mCalendarAdapter.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                retractDateSelector();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mYear = calendar.get(Calendar.YEAR);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDayTv.setText(mDay < 10 ? "0" + mDay : String.valueOf(mDay));
                mMonthTv.setText(mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth));

                videoPresenter.release();
                cloudAndSDPresenter.handleSelectDate(mYear, mMonth, mDay);
            }
        });

    }

    /**
     * For the alarm clip, the end time is taken from the last record's start plus its length, then
     * the seek bar is reset. For the timeline sources, null is a failure, an empty list shows the
     * no-record tip and dims the controls, and the clock loop restarts.
     */
    @Override
    public void showTimelineValue(ArrayList<CloudRecordInfo> playerTimes) {

        // This local hides the startTime field, so the field used by onResume is not changed here.
        long startTime;
        if (dataType == VideoDataType.CLOUD_SINGLE) {
            if (playerTimes != null && playerTimes.size() > 0) {
                CloudRecordInfo info = playerTimes.get(playerTimes.size() - 1);
                startTime = info.getStartTime();
                singleCloudTimeLength = startTime + info.getTimeLen();
                initAlarmSeekBar();
            }
            return;
        }
        if (playerTimes != null) {

            if (playerTimes.size() == 0) {
                cancelLoading();

                setExtraAlpha(0.2f, false);
                mAudioImageView.setAlpha(0.2f);
                mAudioImageView.setEnabled(false);
                switch (dataType) {

                    case CLOUD:
                        noRecordTip.setVisibility(View.VISIBLE);
                        break;
                    case DISK:
                        noRecordTip.setVisibility(View.VISIBLE);
                        break;

                }
            } else {
                mAudioImageView.setAlpha(1.0f);
                mAudioImageView.setEnabled(true);
                noRecordTip.setVisibility(View.GONE);
            }
            // Restarts the clock loop that selectDateTime stopped.
            updateTime = true;
            mHandler.sendEmptyMessage(UPDATE_TIME);
            mTimeLineView.setDate(mYear, mMonth, mDay);
            mTimeLineView.setRecordInfoList(playerTimes);
            mTimeLineView.setCanScroll(true);
            mTimeLineView.scrollToTime(1);
        } else {
            cancelLoading();
            ToastUtil.showToast(VelravikApplication.get(), R.string.get_sd_information_fail);
        }

        formatCalender();
    }

    /**
     * Ignored while paused. On mobile data a notice is scheduled. An error shows a message and
     * lifts the scroll lock; success hands the play info to the video presenter and starts it,
     * with loading shown only if onPlayVideo asked for it.
     */
    @Override
    public void handleCloudStartVideo(CloudRecordDevice cloudRecordDevice, int errorCode) {
        if (!isPause) {
            if(mobilePlayNotifyPre.checkIsMobileNet()){
                mobilePlayNotifyPre.countTime3sShowNotify();
            }

            cancelLoading();

            if (errorCode != 0) {
                // For the alarm clip and these two codes, an alarm less than 20 minutes old gets a
                // "preparing" dialog that closes the activity, and an older one gets "record does
                // not exist". Example: 5 minutes old shows the dialog; 25 minutes old shows the
                // error.
                if (errorCode == 2 || errorCode == 80010) {
                    if (dataType == VideoDataType.CLOUD_SINGLE) {
                        boolean isExistAlarm = System.currentTimeMillis() - timestamp < 20 * 60 * 1000;
                        if (isExistAlarm) {
                            InfoDialog dialog = InfoDialog.create(getContext());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setInfoMessage(R.string.record_prepare)
                                    .hasTitleView(false).hasButtonCancel(false)
                                    .onDialogClick(new InfoDialog.OnDialogClickListener() {
                                        @Override
                                        public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON button) {
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                        } else {
                            ErrorDialog.create(getActivity(), R.string.not_exist_record).show();
                        }
                    } else {
                        LogUtil.e("face_err1", "dataType:" + dataType + "code:" + errorCode);
                        ToastUtil.showToast(VelravikApplication.mContext, R.string.cloud_play_failure);
                        mTimeLineView.setCanScroll(true);
                    }
                } else {
                    LogUtil.e("face_err2", "dataType:" + dataType + "code:" + errorCode);
                    ToastUtil.showToast(VelravikApplication.mContext, R.string.cloud_play_failure);
                    mTimeLineView.setCanScroll(true);
                }
            } else {
                hasRecordPlaying = true;
                // Keeps the first segment's start time for onResume's quick cloud path.
                startTime = cloudRecordDevice.getCloudRecordPlayInfos().get(0).getStartTime();
                LogUtil.e("CloudPlayer", " 开始播放视频 ,目前手机时间: " + DateUtil.getDateTime(System.currentTimeMillis()));
                LogUtil.e("CloudPlayer", " 云录像开始时间startTime : " + DateUtil.getDateTime(startTime));
                videoPresenter.setCloudPlayData(cloudRecordDevice);
                videoPresenter.prepare();
                videoPresenter.startVideo(needShowLoading);

                this.cloudRecordDevice = cloudRecordDevice;

                if (dataType == VideoDataType.CLOUD_SINGLE) {

                    if (isAlarmFirstPlay) {
                        isAlarmFirstPlay = false;

                        // The clip's end time is fixed on first play: 30 seconds after the alarm
                        // for a video-with-audio message, otherwise the alarm time plus the length
                        // from msgSecurityTokens.
                        if (pushMsg.getMsgType() == PushMsgType.VIDEO_AUDIO_MSG) {
                            singleCloudTimeLength = timestamp + 30 * 1000;
                        } else {

                            singleCloudTimeLength = timestamp + timeLength;
                        }

                        LogUtil.d("OtherPresenter", "CloudRecordPlayInfo  singleCloudTimeLength==" + singleCloudTimeLength);

                        initAlarmSeekBar();
                        // Dragging is blocked unless the length from msgSecurityTokens exceeds
                        // 8000 ms; for example a 6000 ms clip cannot be sought.
                        enableSeekBar(timeLength > 8 * 1000);

                    }
                    // Audio that was running before a seek or pause is started again for the new
                    // stream.
                    if (audioState == MediaState.RUNNING) {

                        videoPresenter.startAudio();
                    }

                }


                if (DeviceHelper.isFishDevice(cloudRecordDevice.getDevice())) {
                    initFishLocation();
                }

            }
        }
    }

    /**
     * Devices whose fisheye tools initData prepared (Eapil, or fisheye without the external flag)
     * ask those tools for their mode and install location. Other devices set the camera type and
     * the stored scene: 0 vertical, 1 horizontal, and any other value leaves the presenter
     * unchanged.
     */
    private void initFishLocation() {
        if (DeviceHelper.isEapilDevice(device) || (DeviceHelper.isFishDevice(device)&&!DeviceHelper.isFishExternal(device))) {
            fishModeTool.requestFishMode();
            fisherInstallTool.getFisherLocation();
        } else {
            videoPresenter.setCameraType(FishUtil.getCameraType(device));
            int displayScene = FishUtil.getFishDisplayScene(device_id);
            switch (displayScene) {
                case 0:
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                    break;
                case 1:
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                    break;
            }

        }
    }

    /**
     * Ignored while paused. SD play info has no error code here, so playback starts whenever this
     * is called.
     */
    @Override
    public void handleSDStartVideo(SdRecordDevice sdRecordDevice) {

        if (!isPause) {
            if(mobilePlayNotifyPre.checkIsMobileNet()){
                mobilePlayNotifyPre.countTime3sShowNotify();
            }
            cancelLoading();
            hasRecordPlaying = true;
            videoPresenter.setSDRecordData(sdRecordDevice);
            videoPresenter.prepare();
            videoPresenter.startVideo();
            if (DeviceHelper.isFishDevice(sdRecordDevice.getDevice())) {
                initFishLocation();
            }
        }
    }

    /**
     * Called when a new day is chosen: stops the clock loop, clears the timeline's records, moves
     * it to the chosen date and stops the timer. It then requests that day's records, whose answer
     * in showTimelineValue restarts the clock.
     */
    @Override
    public void selectDateTime(long startTime) {
        updateTime = false;
        mStartTime = startTime;

        formatCalender();
        setTime(startTime);
        if (mTimeLineView != null) {
            mTimeLineView.setRecordInfoList(new ArrayList<>());
            mTimeLineView.scrollToTime(0);
            mTimeLineView.setDate(mYear, mMonth, mDay);

        }
        otherPresenter.stopTimer();
        switch (dataType) {
            case CLOUD:
                cloudAndSDPresenter.getCloudRecordList(mYear, mMonth, mDay, channel);
                break;
            case DISK:
                cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, channel);
                break;
        }


    }

    /**
     * Stores the clip length for handleCloudStartVideo. Result 0 goes on to request play info from
     * the push message, result 1 shows "record does not exist", and other values do nothing.
     */
    @Override
    public void msgSecurityTokens(int result, long timeLength) {
        this.timeLength = timeLength;
        if (result == 0) {

            //pushmsg直接观看成功之后再传入云录像信息
            cloudAndSDPresenter.getCloudPlayerInfoByPushMsg(pushMsg);
        } else if (result == 1) {
            //非完美告警点放弃
            ErrorDialog.create(getActivity(), R.string.not_exist_record).show();
        }

    }


    /**
     * 格式化日历控件内容
     */
    private void formatCalender() {
        // Zero-pads day and month; for example 3 becomes "03". Nothing is shown until the
        // timeline, which owns these labels, exists.
        String showDay = String.valueOf(mDay);
        if (mDay < 10) {
            showDay = "0" + showDay;
        }
        String showMonth = String.valueOf(mMonth);
        if (mMonth < 10) {
            showMonth = "0" + showMonth;
        }
        if (mMonthTv != null) {
            mMonthTv.setText(showMonth);
            mDayTv.setText(showDay);
        }

    }

    /**
     * Re-lays out everything for the new orientation and then places the mobile-data notice: 14 sp
     * text 55 dp above the bottom in landscape (value 2), and 11 sp with no margin in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        VideoFragment.toggleHideyBar(getActivity());
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        setOrientation(orientation);
        showSeekBar(orientation);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mobileTipRl.getLayoutParams();
        if (orientation == 2) {
            tvMobileTip.setTextSize(14);
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DensityConverter.dp2px(getActivity(), 55));
            mobileTipRl.setLayoutParams(layoutParams);
        } else {
            tvMobileTip.setTextSize(11);
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DensityConverter.dp2px(getActivity(), 0));
            mobileTipRl.setLayoutParams(layoutParams);
        }


        handleChannal();


    }

    /**
     * Moves the channel list between parents: in landscape into the player zone aligned right, in
     * portrait into the player with right gravity. It must be removed from its current parent
     * first, because Android will not add a view that already has one. Each parent needs its own
     * LayoutParams type, built from the captured size.
     */
    private void handleChannal() {
        if (layoutParams == null) {
            layoutParams = channelPageLand.getLayoutParams();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏状态
            if (DeviceHelper.isDvrOrNvr(device)) {
                channelTip.setVisibility(View.GONE);
            }

            ViewParent parent = channelPageLand.getParent();
            if (parent != null) {
                ViewGroup temp = (ViewGroup) parent;
                temp.removeView(channelPageLand);
            }
            RelativeLayout.LayoutParams relatLp = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            relatLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            playerZoneLayout.addView(channelPageLand, relatLp);

        } else {
            if (DeviceHelper.isDvrOrNvr(device)) {
                channelTip.setVisibility(View.VISIBLE);
            }

            ViewParent parent = channelPageLand.getParent();
            if (parent != null) {
                ViewGroup temp = (ViewGroup) parent;
                temp.removeView(channelPageLand);
            }
            FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            frameLp.gravity = Gravity.RIGHT;
            sPlayer.addView(channelPageLand, frameLp);
        }
    }

    /**
     * Shows the landscape or portrait control sets, closes the channel list, resizes the preview
     * fillers and player, and turns the timeline to match. isLandDisappear is reset because the
     * landscape bars start out visible.
     */
    private void setOrientation(int orientation) {
        isLandDisappear = false;
        int portraitViseble = (orientation == Configuration.ORIENTATION_PORTRAIT) ? View.VISIBLE : View.GONE;
        int landscapeViseble = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? View.VISIBLE : View.GONE;

        setPreviewLocation(orientation);

        channelPageLand.setVisibility(View.GONE);

        // The landscape controller bar is shown only when sPlayer.isIntegrate() is true.
        if (sPlayer.isIntegrate()) {
            LSController.setVisibility(landscapeViseble);
        }
        LSTitle.setVisibility(landscapeViseble);
        LSBottom.setVisibility(landscapeViseble);

        setVipTipViewVisibility();

        /** 录像进度条 */
        if (recordState == MediaState.RUNNING || recordState == MediaState.STARTED) {
            // The record timer moves to the matching orientation only while a recording is
            // running.
            recordTimerLayoutInclude.setVisibility(portraitViseble);
            LSRecordTimerLayout.setVisibility(landscapeViseble);
        }


        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, landscapeViseble is GONE, so this hides the landscape device list.
            videoLandList.setVisibility(landscapeViseble);


        }
        if (mAudioImageView != null) {
            // Makes the timeline visible again in case a landscape tap had hidden it.
            mTimeLineLayout.setVisibility(View.VISIBLE);
            mAudioImageView.setVisibility(landscapeViseble);
            if (landscapeViseble == View.VISIBLE) {
                mTimeLineView.horizontal();
            } else {
                mTimeLineView.vertical();

            }
        }


        videoTitleLayout.setVisibility(portraitViseble);
        controlTopLayout.setVisibility(portraitViseble);
        controlBottomLayout.setVisibility(portraitViseble);
        divideView.setVisibility(portraitViseble);
        updatePSByOrientation(orientation);


    }

    /**
     * 横竖屏切换后sPlayer等尺寸
     */
    private void updatePSByOrientation(int orientation) {
        // Portrait: the zone is square and the layout 16:9 at screen width. Landscape: the width
        // and height helpers are read swapped, and a screen wider than 16:9 narrows the
        // non-fisheye player. Example: height 1080 and width 2400 give a ratio of 2.22 > 1.78, so
        // sx = 1080 * 16 / 9 / 2400 = 0.8 and the player is 1920 px wide.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams param1 = playerLayout.getLayoutParams();
        ViewGroup.LayoutParams param2 = playerZoneLayout.getLayoutParams();
        ViewGroup.LayoutParams param3 = sPlayer.getLayoutParams();

        float sx = 1.0f;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerZoneLayout.setBackgroundColor(getResources().getColor(R.color.color_e7e8ec));
            param1.width = dm.widthPixels;
            param2.width = param1.width;
            param2.height = (int) (param2.width / COEFFICIENT_PLAYER_ZONE);
            param1.height = param1.width * 9 / 16;
        } else {
            playerZoneLayout.setBackgroundColor(0xff000000);
            float viewWidth = Utils.screenHeight(getContext());//宽高互换
            float specifiedWidth = Utils.getTotalHeight(getContext());//宽高互换
            if (specifiedWidth / viewWidth > 1.7777778f && !DeviceHelper.isFishDevice(device)) {
                sx = viewWidth * 16.0f / 9.0f / specifiedWidth;
            }

            int width = (int) (sx * specifiedWidth);
            param3.width = width;
            param1.width = (int) specifiedWidth;
            param2.width = param1.width;
            int height = dm.heightPixels;
            param1.height = height;
            param2.height = height;
            param3.height = height;
        }
        sPlayer.setLayoutParams(param3);
        playerLayout.setLayoutParams(param1);
        playerZoneLayout.setLayoutParams(param2);
    }

    /**
     * Scales the two filler views: landscape multiplies the bottom height by 100/9 and the right
     * width by 4, portrait divides them back. Example: height 9 becomes 100 and returns to 9, and
     * width 25 becomes 100 and returns to 25.
     */
    private void setPreviewLocation(int orientation) {
        ViewGroup.LayoutParams lp_right = fillOfScreenRight.getLayoutParams();
        ViewGroup.LayoutParams lp_below = fillOfScreenBottom.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            lp_below.height = lp_below.height * 100 / 9;
            lp_right.width *= 4;
        } else {

            lp_below.height = lp_below.height * 9 / 100;
            lp_right.width /= 4;

        }

        fillOfScreenRight.setLayoutParams(lp_right);
        fillOfScreenBottom.setLayoutParams(lp_below);
    }

    /**
     * Opens the channel list and hides the channel tip, only when the list is hidden.
     */
    @OnClick(2131299279)
    public void onClickChannel() {
        if (channelPageLand.getVisibility() == View.GONE) {
            switchVideoMenuByAnimation(channelPageLand, true, 2);
            switchVideoMenuByAnimation(channelTip, false, 2);
        }
    }

    @OnClick({2131299272, 2131299324, 2131299273, 2131299321, 2131298395, 2131299292, 2131296463, 2131296466,
            2131296461, 2131299289, 2131299294, 2131299290, 2131299287, 2131299300, 2131297734, 2131297735, 2131297840,
            2131299335, 2131299334})
    public void onClick(View v) {
        // Capture: any old thumbnail is dismissed, isCapture marks the coming broadcast as a
        // capture, and the mask flashes before the presenter captures.
        switch (v.getId()) {
            case R.id.video_capture:
            case R.id.video_land_capture:
            case R.id.bell_capture:
                mScreenV.setVisibility(View.GONE);
                otherPresenter.dismissThumbnailWithNoAnim();

                isCapture = true;


                otherPresenter.showMask(mScreenShotMask);
                videoPresenter.capture();
                break;
            case R.id.video_audio:
            case R.id.video_land_audio:
            case R.id.bell_audio:
                // During recording the audio buttons only flip mute, so the audio stream stays
                // running.
                if (isRecording) {
                    setSilence(!isSilence);
                } else {
                    isSilence = false;
                    videoPresenter.clickAudio();
                }
                break;
            case R.id.video_record:
            case R.id.video_land_record:
            case R.id.bell_record:
                mScreenV.setVisibility(View.GONE);

                otherPresenter.dismissThumbnailWithNoAnim();
                isCapture = false;
                isClickRecord = true;
                videoPresenter.clickRecord();
                // isRecording flips on every click, whatever the presenter reports. If audio is
                // off it is started muted and flagged, so showRecordState's IDLE branch can undo
                // it.
                isRecording = !isRecording;
                if (audioState != MediaState.RUNNING) {
                    videoPresenter.startAudio();
                    isSilence = true;
                    audioStartByRecord = true;

                }
                break;
            case R.id.screen_fl:

                // The thumbnail opens the last capture in the gallery, added at the front of the
                // shared media cache; otherwise it opens the last recording, in LocalMediaActivity
                // for Eapil devices or in local-record playback for others.
                if (isCapture) {
                    if (VelravikApplication.cachedMedias == null) {
                        VelravikApplication.cachedMedias = new LinkedList<Media>();
                    }
                    Media media = new Media(Uri.fromFile(new File(capturePath)));
                    media.setMediaType(MediaType.IMAGE);
                    VelravikApplication.cachedMedias.addFirst(media);
                    Intent intent = new Intent(getContext(), GalleryExplore.class);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.cachedMedias.indexOf(media));
                    getActivity().startActivity(intent);
                } else {

                    if (DeviceHelper.isEapilDevice(device)) {
                        LocalMediaActivity.startAcitivity(getContext(), recordPath, device_id);
                    } else {

                        LocalAlarmRecordActivity.startActivity(getContext(), recordPath, VideoDataType.RECORD, recordPath);
                    }
                }

                break;
            case R.id.video_land_back:
                // Back from landscape forces portrait; the orientation listener starts again after
                // 1000 ms.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.video_land_list:

                // The device-list button hides all landscape bars and opens the channel list;
                // isLandListAppear makes the next tap only close the list.
                isLandListAppear = true;

                isLandDisappear = true;

                LSController.setVisibility(View.GONE);
                LSBottom.setVisibility(View.GONE);
                LSTitle.setVisibility(View.GONE);

                switchVideoMenuByAnimation(channelPageLand, true, 2);

                switchVideoMenuByAnimation(LSTitle, false, 0);
                switchVideoMenuByAnimation(LSController, false, 2);
                switchVideoMenuByAnimation(mTimeLineLayout, false, 1);
                switchVideoMenuByAnimation(LSBottom, false, 1);
                break;

            case R.id.video_scale:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                startListener();
                orientationHandler.sendEmptyMessageDelayed(0, 1000);

                break;
            case R.id.video_vip_tip_button:
                // Opens the add-service page with the service type of the device's first product
                // type.
                VelravikVipWebViewActivity.startActivityForAddService(VelravikApplication.mContext, device.getDeviceId(),
                        DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                        device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0);
                break;
            case R.id.video_vip_tip_image:
                isClose = true;
                videoNotVipLayout.setVisibility(View.GONE);
                break;
            case R.id.img_cancle_notify:
                if (mobileTipRl.getVisibility() == View.VISIBLE) {
                    AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
                }
                break;
            case R.id.fisher_mode:
                showFishModePopup();
                break;
            case R.id.fisher_location:
                showFisherLocationPopup();
                break;
        }
    }

    /**
     * The SD source has no other content to show when the card size is 0, so only the stub
     * appears.
     */
    void showNoSD() {
        noSdStub.setVisibility(View.VISIBLE);
    }

    /**
     * Owner prompt for a service that is not open. With an assurance service (HAS_SERVICE or
     * GET_SUCCESS), the button loads today's cloud timeline directly and sets isAssuranceService
     * so channel switches keep loading. Otherwise it opens the purchase page.
     */
    void showNoCloud() {

        noCloudStub.setVisibility(View.VISIBLE);
        buyCloud = (TextView) noCloudStub.findViewById(R.id.cloud_go_to_open);
        cloudTip = (TextView) noCloudStub.findViewById(R.id.cloud_not_open);
        cloudTip.setVisibility(View.GONE);
        buyCloud.setVisibility(View.VISIBLE);
        notCloudView.setVisibility(View.VISIBLE);
        if(!DeviceHelper.isDvrOrNvr(device)) {
            nvrServiceLayout.setVisibility(View.GONE);

        }

        // The DVR/NVR service row, hidden above for other devices, stays visible for DVR/NVR.
        if (device.getServState() == AssuranceServState.HAS_SERVICE || device.getServState() == AssuranceServState.GET_SUCCESS) {
            buyCloud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    removeTimelineView();

                    addTimelineView();
                    setTime();
                    formatCalender();
                    noCloudStub.setVisibility(View.GONE);
                    cloudAndSDPresenter.getCloudRecordList(mYear, mMonth, mDay, channel);

                    isAssuranceService = true;
                }
            });
        } else {
            buyCloud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailWebViewActivity.startActivityForAddService(getActivity(),
                            CloudAndSdFragment.this.device_id, DeviceHelper.getServiceType(CloudAndSdFragment.this.device.getProductTypes().get(0)),
                            CloudAndSdFragment.this.device.getAlias(), ClassCodeUtil.convertClassCode(CloudAndSdFragment.this.device.getDeviceType()),
                            false, 0);
                }
            });
        }
    }

    /**
     * Renewal prompt: the button looks up the cloud info cache-first and opens the update page
     * with it; a failed lookup does nothing.
     */
    void showCloudExpire() {

        noCloudStub.setVisibility(View.VISIBLE);
        buyCloud = (TextView) noCloudStub.findViewById(R.id.cloud_go_to_open);
        cloudTip = (TextView) noCloudStub.findViewById(R.id.cloud_not_open);
        cloudTip.setText(R.string.cloud_expire_tip);
        buyCloud.setText(R.string.open_cloud);
        buyCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudHelper.getCloudInfoByDevice(device, AchieveType.CACHE_FIRST).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        OrderDetailWebViewActivity.startActivityForUpdateService(getActivity(),info.getCloudInfo(), device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        });
    }

    /**
     * INVISIBLE keeps the hidden button's space, so the stub layout does not shift.
     */
    void showNotSupportCloud() {
        noCloudStub.setVisibility(View.VISIBLE);
        buyCloud = (TextView) noCloudStub.findViewById(R.id.cloud_go_to_open);
        goToOpenTv = (TextView) noCloudStub.findViewById(R.id.cloud_not_open);
        goToOpenTv.setText(R.string.dev_not_support_open_cloud);
        buyCloud.setVisibility(View.INVISIBLE);

    }

    void showSharedDeviceNotOpenCloud() {
        noCloudStub.setVisibility(View.VISIBLE);
        buyCloud = (TextView) noCloudStub.findViewById(R.id.cloud_go_to_open);
        goToOpenTv = (TextView) noCloudStub.findViewById(R.id.cloud_not_open);
        goToOpenTv.setText(R.string.shared_device_not_open_cloud);
        buyCloud.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the near-expiry banner under the title bar after 2000 ms, only once per fragment
     * (while notifyCloudView is null) and only while attached to an activity.
     */
    void showAlertCloudView(DeviceCloudInfo cloudInfo) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyCloudView == null && getActivity() != null) {

                    notifyCloudView = CloudHelper.getAlertCrouton(getActivity(), cloudInfo, device, R.id.layout_video_player_title_layout, false);
                    notifyCloudView.show();
                }
            }
        }, 2000);

    }


    /**
     * Looks up the cloud info cache-first: unsupported devices do nothing, a current, near-expiry
     * or expired service opens the update page, and any other state opens the add-service page.
     * Errors are ignored.
     */
    public void onClickCloud() {
        CloudHelper.getCloudInfoByDevice(device, AchieveType.CACHE_FIRST).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeviceCloudInfo>() {
            @Override
            public void call(DeviceCloudInfo deviceCloudInfo) {
                CloudDetailState cloudDetailState = deviceCloudInfo.getCloudState();
                if (cloudDetailState == CloudDetailState.NOT_SUPPORT) {
                    return;
                } else if (cloudDetailState == CloudDetailState.OPENED_NORMAL || cloudDetailState == CloudDetailState.HAS_EXPIRED || cloudDetailState == CloudDetailState.NEAR_EXPIRE) {
                    OrderDetailWebViewActivity.startActivityForUpdateService(getActivity(), deviceCloudInfo.getCloudInfo(), device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0);
                } else {

                    OrderDetailWebViewActivity.startActivityForAddService(getActivity(),
                            device_id, DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                            device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()),
                            false, 0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });


    }

    /**
     * Passes the sizes from the last showSDState; both are 0 if no card info has arrived.
     */
    public void onClickSdInfo() {
        NewDeviceSdInfoActivity.startActivity(getActivity(), device_id, mTotalSdSize, mFreeSdSize);
    }

    /**
     * Timeline asks to play from a time. Loading is shown only when the jump exceeds two minutes
     * or is forced; for example a 90-second move shows none. The request time is the timeline
     * offset plus DateTimeUtils.formatDate for the selected day, and scrolling stays locked until
     * a state callback lifts it.
     */
    @Override
    public void onPlayVideo(long start, long end, long endTime, boolean forced) {
        if (isPause) {
            return;
        }
        needShowLoading = Math.abs(start - end) > 2 * 60 * 1000 || forced;

        switch (dataType) {
            case CLOUD:
                mStartTime = start;
                LogUtil.e("CloudPlayer", "getCloudPlayerInfo ,mStartTime= " + mStartTime);
                LogUtil.e("dwj-cloud-speedup", "准备按照时间轴时间向平台请求播放cloud信息");
                cloudAndSDPresenter.getCloudPlayerInfo(device_id, mStartTime + DateTimeUtils.formatDate(mYear, mMonth, mDay), channel, 0);
                break;
            case DISK:
                LogUtil.e("sdplayer", "onPlayVideo");
                cloudAndSDPresenter.getSDPlayerInfo(start + DateTimeUtils.formatDate(mYear, mMonth, mDay), channel);
                break;
        }
        mTimeLineView.setCanScroll(false);

    }

    /**
     * Timeline asks to stop. A jump over two minutes, or a forced stop, also draws black over the
     * old frame. The stop is posted to the main looper and does nothing before any clip has
     * played.
     */
    @Override
    public void onStopVideo(long start, long end, boolean forced) {
        if (isPause) {
            return;
        }
        needShowLoading = false;
        final boolean isDrawBlack = Math.abs(start - end) > 2 * 60 * 1000 || forced;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasRecordPlaying) {
                    // Recording is stopped before the video. Running audio is stopped too, with
                    // needToStart set so the next RUNNING state starts it again.
                    videoPresenter.stopRecord();
                    videoPresenter.stopVideo(false, isDrawBlack);
                    if (audioState == MediaState.RUNNING) {
                        needToStart = true;

                        videoPresenter.stopAudio();
                    }
                }
            }
        });

    }

    /**
     * Turns the clock loop on. With no timeline start it picks today's date and shows the current
     * time, which also schedules the first clock update.
     */
    private void setTime() {
        updateTime = true;
        if (mStartTime == 0) {
            Calendar cldr = Calendar.getInstance();
            mYear = cldr.get(Calendar.YEAR);
            mMonth = cldr.get(Calendar.MONTH) + 1;
            mDay = cldr.get(Calendar.DAY_OF_MONTH);
            setTime(System.currentTimeMillis());

        }
        mTimeLineView.setDate(mYear, mMonth, mDay);
    }

    boolean updateTime;
    long currentTimeStamp;

    private void setTime(long time) {
        // The display pattern has two spaces between date and time, unlike the single-space
        // pattern setTime(String) parses.
        String dateTime = DateUtil.getDateTime(time, "yyyy-MM-dd  HH:mm:ss");
        videoTime.setText(dateTime);
        String weekDate = DateUtil.getWeekDate(Velravik.get().getBuilder().getContext(), time);
        videoWeek.setText(weekDate);
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    /**
     * The timeline string must match "yyyy-MM-dd HH:mm:ss". On a parse failure currentTimeStamp
     * and the weekday keep their old values, but the next update is still scheduled.
     */
    private void setTime(String timeString) {
        videoTime.setText(timeString);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date time = df.parse(timeString);
            // This value is what onResume's quick path resumes from.
            currentTimeStamp = time.getTime();
            String weekDate = DateUtil.getWeekDate(Velravik.get().getBuilder().getContext(), currentTimeStamp);
            videoWeek.setText(weekDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    /**
     * Playback reacts only when sPlayer.isIntegrate() is true: the same channel gets a toast, and
     * another channel is selected, the player released and that channel's list loaded. Cloud loads
     * only with a usable service or the assurance flag, and SD only with a card. The channel and
     * its date strip are updated in every case.
     */
    @Override
    public void onCheckedChanged(boolean isChecked, int channel) {

        channelTip.setText(String.valueOf(channel));
        if (sPlayer.isIntegrate()) {
            if (this.channel == channel) {
                ToastUtil.showToast(VelravikApplication.mContext, getString(R.string.channel_playing, channel));
            } else {
                setChannelSelected(channel - 1);

                channelListAdapter.notifyDataSetChanged();
                videoPresenter.release();
                switch (dataType) {
                    case CLOUD:
                        if ((cloudDetailState != CloudDetailState.NOT_SUPPORT && cloudDetailState != CloudDetailState.HAS_EXPIRED && cloudDetailState != CloudDetailState.NOT_OPEN)||isAssuranceService) {
                            cloudAndSDPresenter.getCloudRecordList(mYear, mMonth, mDay, channel);

                            loading();

                        }

                        break;

                    case DISK:
                        if (sdState == HAS_SD) {
                            loading();
                            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, channel);
                        }
                        break;
                }
            }
        }

        this.channel = channel;
        if (dataType == VideoDataType.DISK) {
            querySDRecordExistedState(60, false);
        } else if (dataType == VideoDataType.CLOUD) {

            queryCloudRecordExistedState(cloudRecycDays);
        }
    }

    /**
     * index is zero-based; an out-of-range index leaves every item unselected.
     */
    public void setChannelSelected(int index) {
        for (int i = 0; i < channelItems.size(); i++) {
            if (i == index) {
                channelItems.get(i).isSelect = true;
            } else {
                channelItems.get(i).isSelect = false;
            }
        }
    }

    /**
     * Builds the local-record seek bar, 30 dp high and 15 dp above the bottom. Its local layout
     * variables hide the timeline fields of the same names, which stay untouched.
     */
    void initProgressBar() {

        LinearLayout mTimeLineLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_seekbar, null);

        RelativeLayout.LayoutParams mTimeLineLayoutLandscapeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityConverter.dp2px(getContext(), 30));
        mTimeLineLayoutLandscapeParams.bottomMargin = DensityConverter.dp2px(getContext(), 15);
        mTimeLineLayoutLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTimeLineLayout.setLayoutParams(mTimeLineLayoutLandscapeParams);

        seekBar = (SeekBar) mTimeLineLayout.findViewById(R.id.seek_bar);
        currentTime = (TextView) mTimeLineLayout.findViewById(R.id.current_time);
        totalTime = (TextView) mTimeLineLayout.findViewById(R.id.total_time);

        playerZoneLayout.addView(mTimeLineLayout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // A user drag moves currentPosition too, so the running tick loop continues
                    // from the new second.
                    currentPosition = progress * 1000;
                    videoPresenter.seekTo(currentPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraging = false;
            }
        });
    }

    /**
     * Alarm seek bar from 0 to 100. A drag maps the percentage to a time within the clip; for
     * example a 30000 ms clip at 40 gives 12000 ms, shown as "00:12", and currentAlarmTime =
     * timestamp + 12000.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            if (b) {
                long time = mAlarmTimeLength * i / 100;
                currentAlarmTime = timestamp + time;
                String date = transformAlarmTime(time);

                alarmProgress.setText(date);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Playback and the timer stop while the thumb is held, so progress callbacks do not
            // move the bar under the finger.
            videoPresenter.stopVideo(false, false);

            otherPresenter.stopTimer();

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.d("stopTrackTouch", "currentAlarmTime=" + currentAlarmTime + ";mAlarmTimeLength=" + mAlarmTimeLength
                    + ";timestamp=" + timestamp + ";singleCloudTimeLength=" + singleCloudTimeLength);
            // Releasing requests play info from the chosen time; the answer returns through
            // handleCloudStartVideo, which restarts audio if it was running.
            cloudAndSDPresenter.getCloudPlayerInfo(device_id, currentAlarmTime, channel, 1);

        }
    };

    /**
     * Records the pause time for onResume. A local record pauses and drops its pending ticks. The
     * streaming sources stop timeline scrolling and release the player, so a resume must request
     * play info again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        Log.e("dwj", "onPause over");
        leaveTime = System.currentTimeMillis();

        if (dataType == VideoDataType.RECORD) {
            videoPresenter.pause();
            timeHandler.removeCallbacksAndMessages(null);
        } else {
            if (mTimeLineView != null) {
                mTimeLineView.stopScroll(103);
            }

            videoPresenter.release();
        }
        mobilePlayNotifyPre.setNotifyTime(3);

    }

    /**
     * Stops the clock loop and the timer, and sets isDestroy so pending ticks and onResume do
     * nothing. A local record is also stopped, and the network-change subscription is ended.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        updateTime = false;
        mHandler.removeMessages(UPDATE_TIME);
        if (mTimeLineView != null) {
            mTimeLineView.destory();
        }
        otherPresenter.dismissThumbnailWithNoAnim();
        otherPresenter.stopTimer();
        isDestroy = true;
        if (dataType == VideoDataType.RECORD) {
            videoPresenter.stopVideo();
        }
        mobilePlayNotifyPre.unsubscribeNetChange();
    }

    /**
     * The tool is created once, bound to the mode button and player zone; the device id and
     * location are refreshed on every call.
     */
    void initFishMode() {
        if (fishModeTool == null) {
            fishModeTool = new FishModeTool(getActivity(), videoPresenter);
            fishModeTool.prepareData(fisherMode, playerZoneLayout);
        }
        fishModeTool.setDevice_id(device_id);
        fishModeTool.initLocation();
    }

    /**
     * The popup position is given as 60 dp and the bottom area height plus 85 dp.
     */
    private void showFishModePopup() {
        fishModeTool.showLocation(DensityConverter.dp2px(getContext(), 60),
                videoBottom.getHeight() + DensityConverter.dp2px(getContext(), 85));
    }

    /**
     * Like initFishMode, the tool is created once and only the device id is updated on later
     * calls.
     */
    void initFisherLocation() {
        if (fisherInstallTool == null) {
            fisherInstallTool = new FisherInstallTool(getActivity(), videoPresenter);
            fisherInstallTool.prepareData(fisherLocation, playerZoneLayout);
        }
        fisherInstallTool.setDevice_id(device_id);
    }

    private void showFisherLocationPopup() {
        fisherInstallTool.showLocation(DensityConverter.dp2px(getContext(), 15),
                videoBottom.getHeight() + DensityConverter.dp2px(getContext(), 85));
    }

    /**
     * Set only when a clip starts; onStopVideo ignores stop requests until then.
     */
    boolean hasRecordPlaying;
    boolean isDraging;

    @Override
    public void updateTrafficData(String currentTrafficData) {


    }

    @Override
    public void showTrafficView() {

    }

    @Override
    public void hideTrafficView() {

    }

    @Override
    public void showWatcherCountView(int watchCount, String[] aliases) {

    }

    @Override
    public void hideWatcherCountView() {

    }

    /**
     * A tap on the player first hides the device list. In portrait with a DVR/NVR channel list
     * open, it closes the list and shows the tip. In landscape it toggles the title, bottom,
     * controller and timeline bars, using the alarm bar instead of the bottom bar for the alarm
     * clip.
     */
    @Override
    public void onSingleClick(String deviceId) {

        videoLandList.setVisibility(View.GONE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT && channelPageLand.getVisibility() == View.VISIBLE&& DeviceHelper.isDvrOrNvr(device)) {
            switchVideoMenuByAnimation(channelPageLand, false, 2);

            switchVideoMenuByAnimation(channelTip, true, 2);

        }
        // While the landscape channel list is open, this test fails, so the else branch hides the
        // bars and the block at the end closes the list.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isLandListAppear) { //隐藏或显示横屏的控制layout
            if (isLandDisappear) {
                isLandDisappear = false;
                switchVideoMenuByAnimation(LSTitle, true, 0);
                if (dataType == VideoDataType.CLOUD_SINGLE) {
                    LSBottom.setVisibility(View.GONE);
                    if (alarmLayout != null) {

                        switchVideoMenuByAnimation(alarmLayout, true, 1);
                    }
                } else {
                    switchVideoMenuByAnimation(LSBottom, true, 1);
                }
                switchVideoMenuByAnimation(LSController, true, 2);
                switchVideoMenuByAnimation(mTimeLineLayout, true, 1);

            } else {
                isLandDisappear = true;
                switchVideoMenuByAnimation(LSTitle, false, 0);
                if (dataType == VideoDataType.CLOUD_SINGLE) {
                    LSBottom.setVisibility(View.GONE);
                    if (alarmLayout != null) {

                        switchVideoMenuByAnimation(alarmLayout, false, 1);
                    }
                } else {
                    switchVideoMenuByAnimation(LSBottom, false, 1);
                }
                switchVideoMenuByAnimation(LSController, false, 2);
                switchVideoMenuByAnimation(mTimeLineLayout, false, 1);

            }
        } else {
            LSController.setVisibility(View.GONE);
            LSTitle.setVisibility(View.GONE);
            LSBottom.setVisibility(View.GONE);
        }

        if (isLandListAppear) {//切断横屏的设备列表
            switchVideoMenuByAnimation(channelPageLand, false);
            isLandListAppear = false;
        }
    }

    @Override
    public void onDoubleClick() {

    }


    private void setVipTipViewVisibility() {

    }

    /**
     * Hides the mobile-data notice and sets the notice time back to 3.
     */
    @Override
    public void cancelNotifyView() {
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, false, 1);
            mobilePlayNotifyPre.setNotifyTime(3);
        }
    }

    @Override
    public void cancelNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    /**
     * Shows the mobile-data notice only if it is hidden, so repeated calls do not restart the
     * animation.
     */
    @Override
    public void showNotifyView() {
        if (mobileTipRl.getVisibility() == View.GONE) {
            AnimationUtil.switchVideoMenuByAnimation(getContext(), mobileTipRl, true, 1);
        }
    }

    @Override
    public void showNotifyView(IpcListAdapter.IPCViewHolder holder) {

    }

    /**
     * Alarm-bar views exist only after addAlarmSeekBar, which runs only for the alarm clip;
     * elsewhere they stay null, hence the null checks around them.
     */
    ImageView alarmAudio;
    ImageView alarmPlayLand;

    ImageView alarmToPortrait;
    TextView alarmProgress, alarmTotal;

    /**
     * Starts true because the alarm clip plays as soon as its info arrives.
     */
    boolean isAlarmPlaying = true;
    /**
     * Absolute end time of the alarm clip (alarm time plus clip length), not a length; 0 until the
     * first play or record list sets it.
     */
    private long singleCloudTimeLength;
    /**
     * Clip length in milliseconds, the end time minus the alarm time, used to turn seek-bar
     * percentages into times.
     */
    long mAlarmTimeLength;
    View alarmLayout;

    /**
     * Shared handler for the alarm bar and portrait play button: audio follows the same mute rule
     * as the other audio buttons, play toggles pause, and the portrait button forces portrait.
     */
    View.OnClickListener mAlarmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.alarm_audio_control:
                    if (isRecording) {
                        setSilence(!isSilence);
                    } else {
                        isSilence = false;
                        videoPresenter.clickAudio();
                    }
                    break;

                case R.id.alarm_play:
                case R.id.video_play:
                    if (isAlarmPlaying) {
                        pauseAlarmVideo();
                    } else {
                        startAlarmVideo();
                    }
                    break;


                case R.id.alarm_to_portrait:
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    startListener();
                    orientationHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

    /**
     * Resumes video, restarts the timer from currentAlarmTime, and starts audio again if it was
     * running.
     */
    private void startAlarmVideo() {
        setExtraAlpha(1.0f, true);
        isAlarmPlaying = true;
        videoPresenter.startVideo();
        videoPlay.setImageResource(com.velravik.superapp.R.drawable.alarm_pause_portrait);
        alarmPlayLand.setImageResource(com.velravik.superapp.R.drawable.alarm_btn_pause);
        otherPresenter.startTimer(currentAlarmTime);
        if (audioState == MediaState.RUNNING) {
            videoPresenter.startAudio();
        }
    }

    /**
     * Stops video without drawing black, stops the timer, and dims the capture, record and audio
     * controls.
     */
    private void pauseAlarmVideo() {
        setExtraAlpha(0.2f, false);
        isAlarmPlaying = false;
        videoPresenter.stopVideo(false, false);
        videoPlay.setImageResource(com.velravik.superapp.R.drawable.alarm_play_portrait);
        alarmPlayLand.setImageResource(com.velravik.superapp.R.drawable.alarm_btn_play);
        otherPresenter.stopTimer();
    }

    /**
     * Formats milliseconds as minutes and seconds with no hour field; 75500 gives "01:15" and
     * 3725000 gives "62:05".
     */
    private String transformAlarmTime(long longTime) {
        int time = (int) (longTime / 1000);
        int sec = time % 60;

        int min = time / 60;

        String _sec = sec < 10 ? "0" + sec : String.valueOf(sec);
        String _min = min < 10 ? "0" + min : String.valueOf(min);
        return _min + ":" + _sec;
    }

    /**
     * Must run after addAlarmSeekBar, which creates alarmTotal. It sets the clip length and moves
     * the position back to the alarm time.
     */
    private void initAlarmSeekBar() {

        mAlarmTimeLength =   singleCloudTimeLength - timestamp;
        currentAlarmTime=timestamp;

        alarmTotal.setText(transformAlarmTime(mAlarmTimeLength));

    }


    /**
     * Adds the alarm control bar, 52 dp high, at the bottom of the plugin layout. Play controls
     * and the bar stay disabled until the RUNNING state enables them.
     */
    public void addAlarmSeekBar() {
        alarmLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_alarm_control, null);
        alarmAudio = (ImageView) alarmLayout.findViewById(R.id.alarm_audio_control);
        alarmPlayLand = (ImageView) alarmLayout.findViewById(R.id.alarm_play);
        alarmToPortrait = (ImageView) alarmLayout.findViewById(R.id.alarm_to_portrait);
        alarmSeekBar = (SeekBar) alarmLayout.findViewById(R.id.video_quality_progressbar);
        alarmProgress = (TextView) alarmLayout.findViewById(R.id.alarm_progress);
        alarmTotal = (TextView) alarmLayout.findViewById(R.id.alarm_total);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityConverter.dp2px(getContext(), 52));
        flp.gravity = Gravity.BOTTOM;
        videoPlayerPluginLayout.addView(alarmLayout, flp);


        alarmSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        alarmToPortrait.setOnClickListener(mAlarmListener);
        alarmAudio.setOnClickListener(mAlarmListener);
        alarmPlayLand.setOnClickListener(mAlarmListener);
        videoPlay.setOnClickListener(mAlarmListener);

        alarmSeekBar.setEnabled(false);
        videoPlay.setAlpha(0.2f);
        videoPlay.setEnabled(false);
        alarmPlayLand.setAlpha(0.2f);
        alarmPlayLand.setEnabled(false);
    }

    /**
     * In landscape the bar also shows audio, play and back-to-portrait buttons; the bar itself is
     * always made visible.
     */
    void showSeekBar(int orientation) {
        if (alarmLayout != null) {
            boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
            alarmAudio.setVisibility(isLand ? View.VISIBLE : View.GONE);
            alarmPlayLand.setVisibility(isLand ? View.VISIBLE : View.GONE);
            alarmToPortrait.setVisibility(isLand ? View.VISIBLE : View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A touch listener returning true consumes every touch, so the bar cannot be dragged;
     * returning false lets the SeekBar handle touches normally.
     */
    void enableSeekBar(final boolean isEnable) {
        if (alarmSeekBar != null) {
            alarmSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !isEnable;
                }
            });
        }
    }


}
