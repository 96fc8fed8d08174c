/*
 * Drives a ListView of device cards, one per IPCItem, drawing name, type tag, ownership area,
 * cloud, safeguard and battery badges, a thumbnail, and overlays chosen from online state,
 * firmware state and player state. A single SPlayer is shared by all cards and is created,
 * together with the VideoPresenter and the notify presenter, in a Handler task posted from the
 * constructor. startVideo moves that player into clickViewHolder's player layout, and stopVideo
 * takes it out and puts a screenshot back on the thumbnail. The presenter reports media states
 * back through showVideoState, which stores them on the item and redraws the list. Firmware state,
 * force-update flags and battery levels are pushed in by setters that match items by device id,
 * and clicks on each card are routed through one OnClickListener per bind.
 */
package com.velravik.video.mainpage.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.VelravikApplication;
import app.DeviceLogReportCache;
import app.GlideApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.bean.BatteryStatus;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.category.cloud_sd.CloudAndSdActivity;
import com.velravik.video.player.category.ipc.PortraitVideoActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnEnterPlayingPageListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.ASPresenter;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.AutoPlayUtil;
import com.velravik.video.player.util.FishUtil;
import com.velravik.video.player.util.ScreenShotManager;
import com.velravik.video.player.view.ILivePlayView;
import com.velravik.video.player.view.IPlayerGestureView;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.thumb.task.obtianDeviceThumb.PreObtainDeviceThumbTask;
import com.velravik.video.thumb.task.obtianDeviceThumb.PreObtainDeviceThumbTaskManager;
import com.velravik.video.util.DensityConverter;
import com.velravik.video.util.FileUtil;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.BatteryView;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IpcListAdapter extends BaseAdapter implements ILivePlayView, IPlayerGestureView, MobilePlayNotifyView {
    private Activity context;
    private OnListPlaying onListPlaying;
    private OnEnterPlayingPageListener onEnterPlayingPageListener;
    private List<IPCItem> ipcItemList;
    private List<GlideRequest> ALBUM_NAMES;
    /**
     * Card player width in pixels, set in initPlayer; initView derives the 16:9 window height from
     * it.
     */
    private int widthPixels;

    /**
     * Ratio of the screen width minus 16dp to the full screen width, passed to
     * SPlayer.setProportion. For example, on a 1080 px screen at density 3, 16dp is 48 px, giving
     * (1080 - 48) / 1080 ≈ 0.956.
     */
    private float COEFFICIENT_NORMAL;

    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

    /**
     * The one player view shared by all cards; it stays null until the posted task in initPlayer
     * runs, and again after releasePlayer.
     */
    public SPlayer sPlayer;
    private IVideoPresenter videoPresenter;
    /**
     * The card that startVideo attaches the player to; it is set from outside through
     * setClickViewHolder.
     */
    private IPCViewHolder clickViewHolder;
    /**
     * The item whose media reports showVideoState accepts. startVideo sets it only when
     * clickViewHolder is set, and showVideoState reads it without a null check.
     */
    private IPCItem currentPlayingItem;
    /**
     * Set by stopVideo and cleared by startVideo; while it is true, showVideoState drops every
     * report.
     */
    private boolean isStopping;
    /**
     * While true, taps on the play button are ignored.
     */
    private boolean isRefreshing;
    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;//预览页的通知栏
    /**
     * Passed as the last argument to AnimationUtil.switchVideoMenuByAnimation whenever the mobile
     * tip is shown or hidden.
     */
    protected final int SCREEN_BOTTOM = 1;
    /**
     * Row treated as current: in setThumbnail it takes a cached screenshot first, and in
     * refreshData its play button is hidden while the row is IDLE and auto start applies.
     */
    private int curPosition;
    public boolean isFirstMobilePlayNotify = true;

    public boolean isFirstMobilePlayNotify() {
        return isFirstMobilePlayNotify;
    }

    public void setFirstMobilePlayNotify(boolean firstMobilePlayNotify) {
        isFirstMobilePlayNotify = firstMobilePlayNotify;
    }

    public MobilePlayNotifyPreImpl getMobilePlayNotifyPre() {
        return mobilePlayNotifyPre;
    }

    public void setCurPosition(int postion) {
        Log.d("setCurPosition", "curPosition = " + postion);
        this.curPosition = postion;
    }

    Map<String, Integer> deviceUpgratestatus = new HashMap<>();
    /**
     * Replaces the map and copies each state onto every item with the same device id. Items
     * without a key keep their old state. Nothing is redrawn here, so the caller must call
     * notifyDataSetChanged for the cards to change.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> upstatus) {
        deviceUpgratestatus = upstatus;
        Set<String> key = deviceUpgratestatus.keySet();
        for (String aKey : key) {
            int state = deviceUpgratestatus.get(aKey);
            for (int i = 0; i < ipcItemList.size(); i++) {
                if(ipcItemList.get(i).getDevice().getDeviceId().equals(aKey))
                ipcItemList.get(i).setFirmwareUpdateState(state);
            }
        }
    }

    Map<String, Boolean> devForceUpdates = new HashMap<>();
    /**
     * Same matching as setdeviceUpgratestatus, but for the force-update flag; it does not redraw
     * either.
     */
    public void setDevForceUpdates(Map<String, Boolean> devForceUpdates) {
        this.devForceUpdates = devForceUpdates;
        Set<String> key = this.devForceUpdates.keySet();
        for (String aKey : key) {
            boolean state = this.devForceUpdates.get(aKey);
            for (int i = 0; i < ipcItemList.size(); i++) {
                if(ipcItemList.get(i).getDevice().getDeviceId().equals(aKey))
                    ipcItemList.get(i).setForceUpdate(state);
            }
        }
    }

    /**
     * One cross-fade transition shared by every Glide thumbnail load.
     */
    DrawableTransitionOptions crossFade = new DrawableTransitionOptions().crossFade();
    /**
     * Keeps the caller's list by reference, so later changes the caller makes to the list show up
     * here after notifyDataSetChanged. It must run on a thread with a Looper, because initPlayer
     * creates a Handler.
     */
    public IpcListAdapter(Activity context, List<IPCItem> ipcItemList, List<GlideRequest> glideRequestList) {
        this.context = context;
        this.ipcItemList = ipcItemList;
        this.ALBUM_NAMES = glideRequestList;
        initPlayer();
    }

    /**
     * For each status, only the first item with a matching device id gets it, and statuses for
     * unknown ids are ignored. Like the other setters, it does not redraw.
     */
    public void updateBatteryStatus(List<BatteryStatus> batteryStatuses) {
        for (BatteryStatus bs : batteryStatuses) {
            for (IPCItem ipcItem : ipcItemList) {
                if (bs.getDeviceId().equals(ipcItem.getDevice().getDeviceId())) {
                    ipcItem.setBatteryStatus(bs);
                    break;
                }
            }
        }
    }

    /**
     * The sizes are computed at once, while the player and presenters are built in a task posted
     * with zero delay to the current thread's Looper. Until that task runs, sPlayer,
     * videoPresenter and mobilePlayNotifyPre are null, so updateSource, startVideo and
     * cancelNotifyView must not be called before then.
     */
    public void initPlayer() {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels * (90 + 8) / 100;
        // This is the width the cards use: the screen width minus 12dp. For example, 1080 - 36 =
        // 1044 px at density 3.
        widthPixels = dm.widthPixels - DensityConverter.dp2px(context, 12);
        float fSpace = 16;
        COEFFICIENT_NORMAL = (dm.widthPixels - DensityConverter.dp2px(context, fSpace)) * 1.0f / (dm.widthPixels * 1.0f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sPlayer = new SPlayer(context);
                sPlayer.setBackgroundColor(0xFF000000);
                // The 16:9 ratio matches the window height initView computes from widthPixels.
                sPlayer.setAspectRatio(16f/9f);
                sPlayer.setProportion(COEFFICIENT_NORMAL, 0.9f);
                sPlayer.bindScreen(ScreenType.One);
                sPlayer.setCardPlay(true);
                // The presenter receives this adapter as its view, which is how media states reach
                // showVideoState.
                videoPresenter = new VideoPresenter(IpcListAdapter.this, VideoDataType.ONLINE_IPC, sPlayer, true);
                mobilePlayNotifyPre = new MobilePlayNotifyPreImpl(IpcListAdapter.this);
                // The network-change subscription is made only when Wi-Fi auto play is enabled.
                if (AutoPlayUtil.isWifiAutoPlay())
                    mobilePlayNotifyPre.listSubscribeNetChange();
            }
        },0);
    }

    /**
     * Only the field is cleared, so startVideo must not be called afterwards; stopVideo checks
     * sPlayer for null before detaching it.
     */
    public void releasePlayer() {
        sPlayer = null;
    }

    /**
     * This dereferences videoPresenter, so it needs the posted initialisation to have run.
     */
    public void updateSource() {
        videoPresenter.updateSource(VideoDataType.ONLINE_IPC);
    }

    @Override
    public int getCount() {
        if (ipcItemList != null) {
            return ipcItemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (ipcItemList != null) {
            return ipcItemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is 0 for every position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
         Log.e("fishtest", "getView time = "+System.currentTimeMillis());
        Device device = ipcItemList.get(position).getDevice();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ipc_card, null);
            IPCViewHolder viewHolder = new IPCViewHolder(view, device, position);
            view.setTag(viewHolder);
        }
        IPCViewHolder viewHolder = (IPCViewHolder) view.getTag();
        refreshData(position, viewHolder);
        return view;
    }

    /**
     * Each bind records the holder on the item, resizes the player window, fills in the text and
     * badges, then sets overlays by device type, and finally installs a fresh click listener.
     * Because views are recycled, the holder an item stored earlier may since have been rebound to
     * another row. stopVideo and the notify methods act on that stored holder.
     */
    private void refreshData(final int position, final IPCViewHolder viewHolder) {
        Log.e("refreshData","postion = "+position);
        IPCItem ipcItem = ipcItemList.get(position);
        Device device = ipcItem.getDevice();

        int state = ipcItem.getFirmwareUpdateState();
        boolean isForceUpdate = ipcItem.isForceUpdate();
        ipcItem.setViewHolder(viewHolder);
        initView(viewHolder.videoPlayerWindow);
        //设置设备名
        viewHolder.videoName.setText(device.getAlias());
        /* ******************底部控制区域和分享提示区域显示******************** */
        if (!DeviceHelper.isMyDevice(device)) {
            // Shared device: the owner tip replaces the control bar, and the offline links and the
            // cloud and safeguard icons are hidden.
            viewHolder.videoShareTipLayout.setVisibility(View.VISIBLE);
            viewHolder.videoController.setVisibility(View.GONE);
            viewHolder.videoOfflineLink.setVisibility(View.GONE);
            viewHolder.videoCheckOnlineLink.setVisibility(View.GONE);
            viewHolder.shareFrom.setText(DeviceHelper.getDeviceOwnerAlias(device));
            viewHolder.videoCloud.setVisibility(View.GONE);
            viewHolder.imgSafeGuard.setVisibility(View.GONE);
        } else {
            // Own device: controls and offline links are shown. Cloud and safeguard visibility
            // then depend on the item.
            viewHolder.videoOfflineLink.setVisibility(View.VISIBLE);
            viewHolder.videoCheckOnlineLink.setVisibility(View.VISIBLE);
            viewHolder.videoShareTipLayout.setVisibility(View.GONE);
            viewHolder.videoController.setVisibility(View.VISIBLE);

            //设置已开通云存储的设备显示云存储icon
            final CloudDetailState cloudDetails = ipcItem.getCloudState();
            // A null state, HAS_EXPIRED, NOT_OPEN and NOT_SUPPORT hide the cloud icon; any other
            // state shows it.
            if (cloudDetails != null) {
                switch (cloudDetails) {
                    case HAS_EXPIRED: //云存储 hasExpired
                    case NOT_OPEN: //云存储 notOpen
                    case NOT_SUPPORT: //云存储 notSupport
                        viewHolder.videoCloud.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.videoCloud.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                viewHolder.videoCloud.setVisibility(View.GONE);
            }
            viewHolder.imgSafeGuard.setVisibility(ipcItem.isInSafeGuardPlan() ? View.VISIBLE : View.GONE);

        }

        if (ipcItem.hasNewMsg()) {
            viewHolder.videoMessage.setImageResource(com.velravik.superapp.R.drawable.information_new);
        } else {
            viewHolder.videoMessage.setImageResource(com.velravik.superapp.R.drawable.information);
        }
        // setThumbnail shows what is cached now, and getThumbnail then queues a task for the same
        // device, both on every bind.
        setThumbnail(viewHolder,device, position);
        getThumbnail(device);

        BatteryStatus batteryStatus = ipcItem.getBatteryStatus();
        // The badge appears only when the device supports a battery, a status is known, and the
        // quality is between its bounds. For example, 8 shows "8%" in the status colour, while 11
        // or -1 hides the badge.
        if (DeviceFeatureHelper.isSupportBattery(device) && batteryStatus != null
                && batteryStatus.getQuality() <= 10 && batteryStatus.getQuality() != -1) {
            viewHolder.batterLayout.setVisibility(View.VISIBLE);
            viewHolder.batteryTv.setText(batteryStatus.getQuality()+"%");
            viewHolder.batteryView.setColor(batteryStatus.getColor());
        } else {
            viewHolder.batterLayout.setVisibility(View.GONE);
        }
        /* ******************底部控制区域和分享提示区域显示******************** */
        //显示设备类型
        OnlineType onlineType = device.getOnlineType();
        DeviceType deviceType = device.getDeviceType();
        Log.d("setCurPosition", "refreshData curPosition = "+curPosition+", position"+position);
        // IPC-like types use the live player state; DVR and NVR types only show a play button; all
        // other types get a blank tag and no overlays.
        switch (deviceType) {
            case IPC:
            case IPC_HUB:
            case DV:
            case FISH_EYE_IPC:
                // The tag starts as "(IPC)". IPC_HUB gives "(IPC_HUB)" and DV gives "(DV)", and
                // IPC or FISH_EYE_IPC also give "(IPC_HUB)" when the product types include HUB.
                String typeText = "(IPC)";
                switch (deviceType) {
                    case IPC_HUB:
                        typeText = "(IPC_HUB)";
                        break;
                    case DV:
                        typeText = "(DV)";
                        break;
                    default:
                        if (device.getProductTypes().contains(ProductType.HUB))
                            typeText = "(IPC_HUB)";
                        break;
                }
                viewHolder.videoType.setText(typeText);
                // States 0, 1 and 3 hide both firmware overlays and let the online state and
                // player state decide. States 2 and 4 cover the card with a firmware overlay. Any
                // other value sets none of these views, so they keep what the recycled view last
                // showed.
                if (state == 0 || state == 1 || state == 3) {
                    viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                    viewHolder.failFirmware.setVisibility(View.GONE);
                    switch (onlineType) {
                        case OFFLINE:
                            viewHolder.videoOffline.setVisibility(View.VISIBLE);
                            viewHolder.videoPlayerStart.setVisibility(View.GONE);
                            viewHolder.videoLoading.setVisibility(View.GONE);
                            Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone offline");
                            viewHolder.videoThumbnail.setVisibility(View.VISIBLE);

                            break;
                        default:
                            viewHolder.videoOffline.setVisibility(View.GONE);
                            // The stored player state chooses between the play button, the spinner
                            // and the thumbnail; showVideoState and stopVideo keep it among IDLE,
                            // STARTING and RUNNING.
                            switch (ipcItem.getPlayerState()) {
                                case IDLE:
                                    viewHolder.videoLoading.setVisibility(View.GONE);
                                    Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone videostate idle");
                                    // For the current row, when auto start is on and the device is
                                    // not suspended, the play button stays hidden even though the
                                    // row is IDLE.
                                    if (position == curPosition && AutoPlayUtil.isAutoStartPlay()&& !DeviceFeatureHelper.isSuspend(device)) {
                                        viewHolder.videoPlayerStart.setVisibility(View.GONE);
                                    } else {
                                        viewHolder.videoPlayerStart.setVisibility(View.VISIBLE);
                                    }
                                    viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                                    break;
                                case STARTING:
                                    viewHolder.videoLoading.setVisibility(View.VISIBLE);
                                    Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; visible STARTING");
                                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                                    viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                                    break;
                                case RUNNING:
                                    viewHolder.videoLoading.setVisibility(View.GONE);
                                    Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone running");
                                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                                    // Hiding the thumbnail exposes the player view that startVideo
                                    // added to this card's player layout.
                                    viewHolder.videoThumbnail.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                } else if(state == 4){
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    viewHolder.videoLoading.setVisibility(View.GONE);
                    Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone upstate 4");
                    viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                    if(DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)){
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                } else if (state == 2) {
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    viewHolder.videoLoading.setVisibility(View.GONE);
                    Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone upstate 2");
                    viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                    if(DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)){

                        viewHolder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                }
                break;
            // DVR cards ignore the player state; an online device just shows the play button and
            // the thumbnail.
            case DVR:
            case DVR_NO_MIX_MULTI_CHANNEL:
            case DVR_NO_MIX_NO_MULTI_CHANNEL:
            case DVR_SPLIT:
                viewHolder.videoType.setText("(DVR)");
                viewHolder.videoLoading.setVisibility(View.GONE);
                Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone nvr");
                viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                if (state == 0 || state == 1 || state == 3){
                    viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                    viewHolder.failFirmware.setVisibility(View.GONE);
                    switch (onlineType) {
                        case OFFLINE:
                            viewHolder.videoOffline.setVisibility(View.VISIBLE);
                            viewHolder.videoPlayerStart.setVisibility(View.GONE);
                            break;
                        default:
                            viewHolder.videoOffline.setVisibility(View.GONE);
                            viewHolder.videoPlayerStart.setVisibility(View.VISIBLE);
                    }
                } else if(state == 4) {
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    if(DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)){
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                } else if (state == 2) {
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    if(DeviceHelper.isMyDevice(device)|| DeviceSharePermissionHelper.isGivenSettingsPermission(device)){
                        viewHolder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                }
                break;
            // NVR cards follow the same rules as DVR, with an "(NVR)" tag.
            case NVR:
            case NVR_NO_MIX_MULTI_CHANNEL:
            case NVR_NO_MIX_NO_MULTI_CHANNEL:
            case NVR_SPLIT:
                viewHolder.videoType.setText("(NVR)");
                viewHolder.videoLoading.setVisibility(View.GONE);
                Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone nvr");
                viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                if (state == 0 || state == 1 || state == 3){
                    viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                    viewHolder.failFirmware.setVisibility(View.GONE);
                    switch (onlineType) {
                        case OFFLINE:
                            viewHolder.videoOffline.setVisibility(View.VISIBLE);
                            viewHolder.videoPlayerStart.setVisibility(View.GONE);
                            break;
                        default:
                            viewHolder.videoOffline.setVisibility(View.GONE);
                            viewHolder.videoPlayerStart.setVisibility(View.VISIBLE);
                    }
                } else  if(state == 4) {
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    if(DeviceHelper.isMyDevice(device)|| DeviceSharePermissionHelper.isGivenSettingsPermission(device)) {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                } else if (state == 2) {
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    if(DeviceHelper.isMyDevice(device)|| DeviceSharePermissionHelper.isGivenSettingsPermission(device)){
                        viewHolder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    } else {
                        viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                }
                break;
            // Unlisted types leave the firmware overlays as the recycled view had them.
            default:
                viewHolder.videoType.setText("");
                viewHolder.videoPlayerStart.setVisibility(View.GONE);
                viewHolder.videoOffline.setVisibility(View.GONE);
                viewHolder.videoLoading.setVisibility(View.GONE);
                Log.e("ipcliststate","devie : "+ipcItem.getDevice().getAlias()+"; gone default");
                viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
                break;
        }
        //设置监听
        final OnClickListener onClickListener = new OnClickListener(ipcItem, position);
        viewHolder.videoThumbnail.setOnClickListener(onClickListener);
        viewHolder.videoPlayerStart.setOnClickListener(onClickListener);
        viewHolder.videoHistory.setOnClickListener(onClickListener);
        viewHolder.videoOfflineLink.setOnClickListener(onClickListener);
        viewHolder.videoCheckOnlineLink.setOnClickListener(onClickListener);
        viewHolder.videoMessage.setOnClickListener(onClickListener);
        viewHolder.videoPlayerLayout.setOnClickListener(onClickListener);
        viewHolder.videoShare.setOnClickListener(onClickListener);
        viewHolder.tvCancel.setOnClickListener(onClickListener);
        viewHolder.tvRetry.setOnClickListener(onClickListener);
        viewHolder.imgCanleMobieTip.setOnClickListener(onClickListener);
    }
    @Override
    public void showNotifyView(IPCViewHolder viewHolder) {
        if(true) {
            Log.e("MOBILETIP",
                    "showNotifyView" + viewHolder);
            if (viewHolder != null && viewHolder.mobileTipRl.getVisibility() == View.GONE) {
                AnimationUtil.switchVideoMenuByAnimation(context, viewHolder.mobileTipRl, true, SCREEN_BOTTOM);
            }
        }
    }

    @Override
    public void hideWatcherCountView() {

    }
    @Override
    public void cancelNotifyView(IPCViewHolder viewHolder) {
        if(true) {
            Log.e("MOBILETIP",
                    "cancelNotifyView"+ viewHolder+" "+(viewHolder != null ? viewHolder.mobileTipRl.getVisibility() : ""));
            if (viewHolder != null && viewHolder.mobileTipRl.getVisibility() == View.VISIBLE) {
                AnimationUtil.switchVideoMenuByAnimation(context, viewHolder.mobileTipRl, false, SCREEN_BOTTOM);
            }
        }
    }
    @Override
    public void showAudioState(MediaState state) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showRecordState(MediaState state, String deviceId, String recordFilePath) {

    }

    @Override
    public void showCaptureState(MediaState state, String deviceId) {

    }

    @Override
    public void showTrafficView() {

    }

    @Override
    public void hideTrafficView() {

    }

    @Override
    public void updateTrafficData(String data) {

    }

    @Override
    public void showNotifyView() {
        if(true){
            if (currentPlayingItem!=null && currentPlayingItem.getViewHolder()!=null&&currentPlayingItem.getViewHolder().mobileTipRl.getVisibility() == View.GONE)
            AnimationUtil.switchVideoMenuByAnimation(context, currentPlayingItem.getViewHolder().mobileTipRl, true, SCREEN_BOTTOM);
        }
    }

    @Override
    public void cancelNotifyView() {
        if(true){
            Log.e("MOBILETIP",
                    "cancelNotifyView");
            if (currentPlayingItem!=null && currentPlayingItem.getViewHolder()!=null&&currentPlayingItem.getViewHolder().mobileTipRl.getVisibility() == View.VISIBLE)
                AnimationUtil.switchVideoMenuByAnimation(context, currentPlayingItem.getViewHolder().mobileTipRl, false, SCREEN_BOTTOM);
            mobilePlayNotifyPre.setNotifyListTime(3);
        }
    }

    /**
     * The height is widthPixels * 9 / 16 in integer arithmetic. For example, 1044 gives 9396 / 16
     * = 587 px.
     */
    private void initView(ViewGroup videoPlayerWindow) {
        ViewGroup.LayoutParams layoutParams = videoPlayerWindow.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = widthPixels * 9 / 16;
        videoPlayerWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void onSingleClick(String deviceId) {
        IPCItem playingItem = null;
        for (IPCItem ipcItem : ipcItemList) {
            if (deviceId.equals(ipcItem.getDevice().getDeviceId())) {
                playingItem = ipcItem;
                break;
            }
        }
        int position = ipcItemList.indexOf(playingItem);
        if (onEnterPlayingPageListener != null) {
            onEnterPlayingPageListener.onItemClick(position);
        }
    }

    @Override
    public void onDoubleClick() {

    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public void setClickViewHolder(IPCViewHolder viewHolder) {
        this.clickViewHolder = viewHolder;
    }

    public void gotoSetting(Device device) {
        SettingActivity.toSettingActivity(context, device.getDeviceId());
    }

    /**
     * Opens with turnPage set to true.
     */
    public void gotoVideoMainPage(Device device, int position) {
        gotoVideoMainPage(device, true, position);
    }
    /**
     * After the platform device list call answers on the main thread, the device's online type is
     * read from DeviceCache. An online device gets a toast and a redraw. A missing or offline
     * device, or a failed call, gets the offline toast.
     */
    public void checkOnline(final String deviceId) {
        Velravik.get().getPlatformDeviceService()
                .getDeviceList(1, 1, 65534)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResult>() {
                    @Override
                    public void call(GetDeviceListResult getDeviceListResult) {
                        Device device = DeviceCache.getInstance().getDevice(deviceId);
                        if(device!=null && device.getOnlineType() == OnlineType.ONLINE) {
                            ToastUtil.showToast(context, R.string.check_device_online_is_online);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, R.string.check_device_online_is_offline);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("PlatformDeviceService","checkOnline getDeviceList", throwable);
                        ToastUtil.showToast(context, R.string.check_device_online_is_offline);
                    }
                });

    }

    /**
     * isFirmNeedUpdate becomes true only for a real position whose item has firmware state 1 and
     * no force update. For example, state 1 with force true gives false. Position -1 skips the
     * list lookup.
     */
    public void gotoVideoMainPage(Device device, boolean turnPage, int postion) {
        boolean checkMobileNet = true;
        boolean isFirmNeedUpdate =false;
        if(postion !=-1 && !ipcItemList.get(postion).isForceUpdate()&&ipcItemList.get(postion).getFirmwareUpdateState() == 1) {
            isFirmNeedUpdate= true;
        }

        final IPCViewHolder viewHolder;
        // When the device is the one now playing, its stored holder is used and checkMobileNet is
        // passed as false. Otherwise clickViewHolder is used.
        if (currentPlayingItem != null && device.getDeviceId().equals(currentPlayingItem.getDevice().getDeviceId())) {
            viewHolder = currentPlayingItem.getViewHolder();
            checkMobileNet = false;
        } else {
            viewHolder = clickViewHolder;
        }

        // With a holder and a non-fisheye device, the thumbnail becomes the shared element, named
        // by device id. Fisheye devices, or a call with no holder, open the page without a shared
        // element and pass turnPage instead. In both paths IPC_HUB goes to IpcHubActivity,
        // portrait devices to PortraitVideoActivity, and the rest to VideoActivity.
        if (viewHolder != null&&!DeviceHelper.isFishDevice(device)) {
            final View shareElement = viewHolder.videoThumbnail;
            shareElement.setTransitionName(device.getDeviceId());
            if (device.getDeviceType() == DeviceType.IPC_HUB) {
                IpcHubActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true, checkMobileNet);
            } else if (DeviceFeatureHelper.isPortrait(device)) {
                PortraitVideoActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true);
            } else {

                // A fixed text is written to DeviceLogReportCache before VideoActivity is started.
                deviceLogReportCache.setAppStartLogCachePut("IpcListAdapter DeviceFeatureHelper.isPortrait(device) false   VideoActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true,checkMobileNet,isFirmNeedUpdate);");
                VideoActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true,checkMobileNet,isFirmNeedUpdate);
            }
        } else {
            if (device.getDeviceType() == DeviceType.IPC_HUB) {
                IpcHubActivity.startActivity(context, device.getDeviceId(), turnPage, checkMobileNet);
            } else if (DeviceFeatureHelper.isPortrait(device)) {
                PortraitVideoActivity.startPlayingActivity(context, device.getDeviceId(), turnPage);
            } else {
                deviceLogReportCache.setAppStartLogCachePut("IpcListAdapter  DeviceFeatureHelper.isPortrait(device) false  VideoActivity.startPlayingActivity(context, device.getDeviceId(), isFromList,checkMobileNet,isFirmNeedUpdate); ");
                VideoActivity.startPlayingActivity(context, device.getDeviceId(), turnPage,checkMobileNet,isFirmNeedUpdate);
            }
        }
    }

    @Override
    public void showWatcherCountView(int watcherCount, String[] avatarUrl) {

    }

    @Override
    public void showVideoState(String deviceId, final MediaState state) {
        if (isStopping) {
            return;
        }
        if (!deviceId.equals(currentPlayingItem.getDevice().getDeviceId())) {
            return;
        }
        Log.e("ipclistplay","index : "+deviceId+"; mediastate ： "+state);
        for (IPCItem ipcItem : ipcItemList) {
            if (ipcItem.getDevice().getDeviceId().equals(deviceId)) {
                currentPlayingItem = ipcItem;
                break;
            }
        }
        // For fisheye devices that are neither Eapil nor external, the four-split angle config
        // saved by stopVideo, keyed by account name, device id and "fisherAngleConfig", is applied
        // again on every accepted report.
        if (DeviceHelper.isFishDevice(currentPlayingItem.device) &&! DeviceHelper.isEapilDevice(currentPlayingItem.device) && !DeviceHelper.isFishExternal(currentPlayingItem.device)) {
            String acfRelative = GlobalPrefs.getPreferences(VelravikApplication.get()).getString(UserCache.getCache().getUser().getAccountName() + currentPlayingItem.device.getDeviceId() + "fisherAngleConfig", "");
            if (!TextUtils.isEmpty(acfRelative)) {
                videoPresenter.setFourSplitAngleConfig(acfRelative);
            }
        }
        // Every failure or stop state collapses to IDLE. For example, TIME_OUT stores IDLE and
        // redraws, so the card shows its thumbnail and, unless the row is the current one with
        // auto start on, its play button.
        switch (state) {
            case IDLE:
            case START_FAIL:
            case STOP_FAIL:
            case STOPPED:
            case STOPPING:
                currentPlayingItem.setPlayerState(MediaState.IDLE);
                // STOPPED, STOPPING and STOP_FAIL only reset the stored state. IDLE and
                // START_FAIL redraw at once.
                if (state == MediaState.IDLE || state == MediaState.START_FAIL)
                    notifyDataSetChanged();
                break;
            case STARTING:
                currentPlayingItem.setPlayerState(MediaState.STARTING);
                notifyDataSetChanged();
                break;
            case RUNNING:
                Log.d("consumetime", "IpcListFragment RUNNING currentTime = " + System.currentTimeMillis());
                currentPlayingItem.setPlayerState(MediaState.RUNNING);
                notifyDataSetChanged();
                break;
            case TIME_OUT:
            case DIS_CONNECTED:
            case OTHER_ERROR:
                currentPlayingItem.setPlayerState(MediaState.IDLE);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * The guards return quietly for a null item, a non-IPC product, firmware state 2, a suspended,
     * portrait or offline device, or a player already STARTING or RUNNING. Without a
     * clickViewHolder the presenter still starts, but currentPlayingItem and isStopping keep their
     * old values, and showVideoState filters against them.
     */
    public void startVideo(IPCItem ipcItem) {
        if (ipcItem == null) {
            return;
        }
        if (!ipcItem.getDevice().getProductTypes().contains(ProductType.IPC) || ipcItem.getFirmwareUpdateState() == 2/*正在升级*/) {
            return;
        }
        if (DeviceFeatureHelper.isSuspend(ipcItem.getDevice())) {
            return;
        }
        if (DeviceFeatureHelper.isPortrait(ipcItem.getDevice())) {
            return;
        }
        if (ipcItem.getDevice().getOnlineType() == OnlineType.OFFLINE) {
            return;
        }
        if (ipcItem.getPlayerState() == MediaState.RUNNING || ipcItem.getPlayerState() == MediaState.STARTING) {
            return;
        }

        if (clickViewHolder != null) {
            clickViewHolder.videoLoading.setVisibility(View.VISIBLE);
            clickViewHolder.videoPlayerStart.setVisibility(View.GONE);
            currentPlayingItem = ipcItem;
            isStopping = false;
            // A View can have only one parent, so the player is removed from its previous card
            // first; addView would throw IllegalStateException otherwise.
            ViewGroup parent = (ViewGroup) sPlayer.getParent();
            if (parent != null) {
                parent.removeView(sPlayer);
            }
            clickViewHolder.videoPlayerLayout.addView(sPlayer);
        }
        String deviceId = ipcItem.getDevice().getDeviceId();
        // setData, prepare and then startVideo on the presenter, in that order, for the chosen
        // device.
        videoPresenter.setData(deviceId);
        videoPresenter.prepare();
        videoPresenter.startVideo(false);
        // Fisheye devices then get their saved display mode, orientation and mounting from
        // preferences.
        if(DeviceHelper.isFishDevice(ipcItem.getDevice())){
            setEapilMode(deviceId);
            setFisherLocation(deviceId);
        }
    }
    /**
     * Eapil devices map the saved int, default 0, through EapilMode.getMode. Other devices read
     * the same key with default 101, where only 102 selects FOUR_SPLIT and everything else selects
     * NORMAL. The camera orientation, default 0, is applied for both.
     */
    public void setEapilMode(String deviceId) {
        if (DeviceHelper.isEapilDevice(DeviceCache.getInstance().getDevice(deviceId))) {
            int fishMode = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + deviceId + "fisherMode", 0);
            videoPresenter.setFishMode(EapilRenderHelper.EapilMode.getMode(fishMode));
        } else {
            int fishMode = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + deviceId + "fisherMode", 101);
            videoPresenter.changeFishMode(fishMode == 102 ? FishMode.FOUR_SPLIT : FishMode.NORMAL);
        }
        int cameraOrientation = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + deviceId + "CameraOrientation", 0);
        videoPresenter.setCameraOrientation(EapilInstance.CameraOrientation.getOrientation(cameraOrientation));
    }

    /**
     * The scene value 0 selects DOME_VERTICAL and 1 selects DOME_HORIZONTAL; any other value
     * leaves the install orientation untouched.
     */
    public void setFisherLocation(String deviceId) {
        videoPresenter.setCameraType(FishUtil.getCameraType(DeviceCache.getInstance().getDevice(deviceId)));
        switch (FishUtil.getFishDisplayScene(deviceId)) {
            case 0:
                videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                break;
            case 1:
                videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                break;
        }
    }

    /**
     * Same as stopVideo(ipcItem, false, false).
     */
    public void stopVideo(IPCItem ipcItem) {
        stopVideo(ipcItem, false);
    }

    public void stopVideo(IPCItem ipcItem, boolean turnActivity) {
        stopVideo(ipcItem, turnActivity, false);
    }

    /**
     * It returns early for a null item, a product that is neither IPC nor DV, or a suspended
     * device. Otherwise IDLE is stored on the given item and on the list entry with the same id,
     * and isStopping is set before the redraw, so later presenter reports are dropped until the
     * next startVideo. An offline device returns right after the redraw, with the player and
     * presenter untouched.
     */
    public void stopVideo(IPCItem ipcItem, boolean turnActivity, boolean isUnbindData) {
        if (ipcItem == null) {
            Log.d("IPCListFragment", "stopVideo not do");
            return;
        }
        if (!ipcItem.getDevice().getProductTypes().contains(ProductType.IPC)&&!ipcItem.getDevice().getProductTypes().contains(ProductType.DV)) {
            Log.d("IPCListFragment", "stopVideo not do");
            return;
        }
        if (DeviceFeatureHelper.isSuspend(ipcItem.getDevice())) {
            Log.d("IPCListFragment", "stopVideo not do");
            return;
        }
        IPCViewHolder viewHolder = ipcItem.getViewHolder();

        ipcItem.setPlayerState(MediaState.IDLE);
        for (IPCItem item : ipcItemList) {
            if (item.getDevice().getDeviceId().equals(ipcItem.getDevice().getDeviceId())) {
                item.setPlayerState(MediaState.IDLE);
                break;
            }
        }

        isStopping = true;
        // When isUnbindData is true, the list is not redrawn.
        if (!isUnbindData) {
            notifyDataSetChanged();
        }
        if (ipcItem.getDevice().getOnlineType() == OnlineType.OFFLINE) {
            return;
        }
        if (viewHolder != null) {
            // A cached screenshot drawable takes priority over a cached bitmap; with neither, the
            // thumbnail keeps its current image.
            if (ScreenShotManager.getInstance().getDrawable(ipcItem.getDevice().getDeviceId()) != null) {
                viewHolder.videoThumbnail.setImageDrawable(ScreenShotManager.getInstance().getDrawable(ipcItem.getDevice().getDeviceId()));
            } else if (ScreenShotManager.getInstance().getBitmap(ipcItem.getDevice().getDeviceId()) != null) {
                viewHolder.videoThumbnail.setImageBitmap(ScreenShotManager.getInstance().getBitmap(ipcItem.getDevice().getDeviceId()));
            }
            viewHolder.videoThumbnail.setVisibility(View.VISIBLE);
            if (sPlayer != null && sPlayer.getParent() != null) {
                viewHolder.videoPlayerLayout.removeView(sPlayer);
            }
        }

        // The presenter's current four-split angle config is saved before the presenter is
        // stopped, and only when it is non-empty, so showVideoState can apply it again next time.
        if (DeviceHelper.isFishDevice(ipcItem.getDevice()) && !DeviceHelper.isEapilDevice(ipcItem.getDevice()) && !DeviceHelper.isFishExternal(ipcItem.getDevice())) {
            String fourSplitAngleConfig = videoPresenter.getFourSplitAngleConfig();
            if (!TextUtils.isEmpty(fourSplitAngleConfig)) {
                GlobalPrefs.getPreferences(VelravikApplication.get()).putString(UserCache.getCache().getUser().getAccountName() + ipcItem.getDevice().getDeviceId() + "fisherAngleConfig", fourSplitAngleConfig);
            }
        }
        if (isUnbindData) {
            videoPresenter.stopVideo(turnActivity);
            Log.d("IPCListFragment", "unBindData");
        } else {
            videoPresenter.stopVideo(turnActivity);
            Log.d("IPCListFragment", "stopVideo");
        }
    }

    /**
     * A cached screenshot is used only for curPosition, the drawable before the bitmap. Eapil
     * devices always get the default image. Everything else loads the on-disk thumbnail through
     * Glide at 400x300, with the default image as placeholder and on error. For fisheye devices
     * that are not Eapil, "$1_1$" in the path is replaced with "$16_9$" unless the path already
     * contains "$16_9$".
     */
    private void setThumbnail(final IPCViewHolder viewHolder, Device device, final int position) {
        if (position == curPosition && (ScreenShotManager.getInstance().getBitmap(device.getDeviceId())!=null || ScreenShotManager.getInstance().getDrawable(device.getDeviceId())!=null )) {
            if (ScreenShotManager.getInstance().getDrawable(device.getDeviceId()) != null) {
                viewHolder.videoThumbnail.setImageDrawable(ScreenShotManager.getInstance().getDrawable(device.getDeviceId()));
            } else {
                viewHolder.videoThumbnail.setImageBitmap(ScreenShotManager.getInstance().getBitmap(device.getDeviceId()));
            }
            return;
        }
        if (DeviceHelper.isEapilDevice(device)) {
            GlideApp.with(VelravikApplication.get()).load(com.velravik.superapp.R.drawable.video_default_diagram)
                    .transition(crossFade)
                    .dontTransform()
                    .override(400, 300)
                    .error(com.velravik.superapp.R.drawable.video_default_diagram)
                    .placeholder(com.velravik.superapp.R.drawable.video_default_diagram)
                    .into(viewHolder.videoThumbnail);
            return;
        }

        String userID = UserCache.getCache().getUser().getAccountName(); // 获取当前用户id
        String thumbnailAbsolutePath = FileUtil.getDeviceThumbAbsolutePath(userID,
                device.getDeviceId(), 0,false);
        if(!TextUtils.isEmpty(thumbnailAbsolutePath) && !thumbnailAbsolutePath.contains("$16_9$")&& DeviceHelper.isFishDevice(device) && !DeviceHelper.isEapilDevice(device)) {
            thumbnailAbsolutePath = thumbnailAbsolutePath.replace("$1_1$", "$16_9$");
        }
        GlideApp.with(VelravikApplication.get()).load("file://" + thumbnailAbsolutePath)
                .transition(crossFade)
                .dontTransform()
                .override(400, 300)
                .error(com.velravik.superapp.R.drawable.video_default_diagram)
                .placeholder(com.velravik.superapp.R.drawable.video_default_diagram)
                .into(viewHolder.videoThumbnail);
    }

    private void getThumbnail(final Device device) {
        // 获取设备缩略图
        DeviceType deviceType = device.getDeviceType();
        // Tasks are queued only for online devices that are not suspended, and never for
        // FISH_EYE_IPC. The account, id, 0 and false arguments match the path lookup in
        // setThumbnail.
        if (!DeviceFeatureHelper.isSuspend(device)  && device.getOnlineType() ==  OnlineType.ONLINE) {
            switch (deviceType) {
                case FISH_EYE_IPC:
                    break;
                default: {
                    PreObtainDeviceThumbTaskManager manager = PreObtainDeviceThumbTaskManager
                            .getInstance();
                    manager.executorTask(new PreObtainDeviceThumbTask(UserCache.getCache().getUser().getAccountName(),
                            device.getDeviceId(), 0, false));
                }
                break;
            }
        }
    }
    /**
     * The fields are filled by the generated binding in the constructor; the adapter reuses one
     * holder for each inflated view.
     */
    public class IPCViewHolder {
        @BindView(R.id.video_player_start)
        public ImageView videoPlayerStart;
        @BindView(R.id.video_loading)
        ContentLoadingProgressBar videoLoading;
        @BindView(R.id.video_name)
        TextView videoName;
        @BindView(R.id.video_type)
        TextView videoType;
        @BindView(R.id.video_info_layout)
        LinearLayout videoInfoLayout;
        @BindView(R.id.video_message)
        ImageView videoMessage;
        @BindView(R.id.video_history)
        ImageView videoHistory;
        @BindView(R.id.video_share)
        ImageView videoShare;
        @BindView(R.id.layout_video_card_control)
        LinearLayout videoController;
        @BindView(R.id.layout_video_card_player)
        RelativeLayout videoPlayerLayout;
        @BindView(R.id.layout_video_card_sharetip)
        LinearLayout videoShareTipLayout;
        @BindView(R.id.video_share_from)
        TextView shareFrom;
        @BindView(R.id.video_thumbnail)
        public ImageView videoThumbnail;
        @BindView(R.id.layout_video_card_player_layout)
        public RelativeLayout videoPlayerWindow;
        @BindView(R.id.layout_video_card_offline)
        LinearLayout videoOffline;
        @BindView(R.id.video_card_offline_link)
        TextView videoOfflineLink;
        @BindView(R.id.video_card_offline_check_online)
        TextView videoCheckOnlineLink;
        @BindView(R.id.video_cloud)
        ImageView videoCloud;
        @BindView(R.id.updating_firmware_rl)
        RelativeLayout updatingFirmwareRl;
        @BindView(R.id.fail_firmware_rl)
        RelativeLayout failFirmware;
        @BindView(R.id.bt_firmware_cancel)
        TextView tvCancel;
        @BindView(R.id.bt_firmware_retry)
        TextView tvRetry;
        @BindView(R.id.battery_layout)
        LinearLayout batterLayout;
        @BindView(R.id.battery_value)
        TextView batteryTv;
        @BindView(R.id.battery)
        BatteryView batteryView;
        @BindView(R.id.mobile_notify_tip)
        RelativeLayout mobileTipRl;
        @BindView(R.id.img_cancle_notify)
        ImageView imgCanleMobieTip;
        @BindView(R.id.img_safeguard)
        ImageView imgSafeGuard;
        /**
         * The device the view was first inflated for; it is not updated when the view is rebound
         * to another row.
         */
        public Device device;

        IPCViewHolder(View view, Device device, int position) {
            ButterKnife.bind(this, view);
            this.device = device;
        }
    }
    /**
     * Holds the item, device and position of the row at bind time, so a click acts on the row the
     * card showed at its last bind.
     */
    class OnClickListener implements View.OnClickListener {
        IPCItem ipcItem;
        Device device;
        int position;

        OnClickListener(IPCItem ipcItem, int position) {
            this.ipcItem = ipcItem;
            this.device = ipcItem.getDevice();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_cancle_notify:
                    cancelNotifyView(ipcItem.getViewHolder());
                    break;
                // Thumbnail taps and play-button taps both just report the position to the
                // listener, but play-button taps are ignored while refreshing.
                case R.id.video_thumbnail:
                    if (onEnterPlayingPageListener != null) {
                        onEnterPlayingPageListener.onItemClick(position);
                    }
                    break;
                case R.id.video_player_start:
                    Log.d("consumetime", "IpcListFragment startVideo currentTime = " + System.currentTimeMillis());
                    if (!isRefreshing) {
                        if (onEnterPlayingPageListener != null) {
                            onEnterPlayingPageListener.onItemClick(position);
                        }
                    }
                    break;
                case R.id.video_card_offline_link:
                    WifiHelpActivity.startActivity(context, device.getDeviceId());
                    break;
                case R.id.video_card_offline_check_online:
                    checkOnline(device.getDeviceId());
                    break;
                case R.id.video_history:
                    if(onEnterPlayingPageListener != null){
                        onEnterPlayingPageListener.onEnterHistory(true);
                    }
                    // The condition reduces to a non-null state other than GET_FAILURE, so a null
                    // state or GET_FAILURE starts a fetch through an ASPresenter with a null view.
                    // It assumes DeviceCache holds the device.
                    AssuranceServState servState = DeviceCache.getInstance().getDevice(device.getDeviceId()).getServState();
                    if (servState == AssuranceServState.GET_SUCCESS
                            || (servState != null && servState != AssuranceServState.GET_FAILURE)) {
                        //do nothing
                    } else {
                        ASPresenter presenter = new ASPresenter(null);
                        presenter.getAssuranceService(device.getDeviceId());
                    }
                    // A force-update item in firmware state 1 goes through the item click instead
                    // of opening CloudAndSdActivity.
                    if(ipcItem.isForceUpdate()&&ipcItem.getFirmwareUpdateState() == 1) {
                        if (onEnterPlayingPageListener != null) {
                            onEnterPlayingPageListener.onItemClick(position);
                        }
                        break;
                    }
                    CloudAndSdActivity.startActivity(context, device.getDeviceId());
                    break;
                case R.id.video_message:
                    WarningMessageActivity.startActivity(context, device.getDeviceId());
                    break;
                case R.id.video_share:
                    ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
                    break;
                case R.id.bt_firmware_cancel:
                    //取消升级
                    FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getHubDeviceId());
                    ipcItem.setFirmwareUpdateState(1);
                    ipcItem.getViewHolder().failFirmware.setVisibility(View.GONE);
                    ipcItem.getViewHolder().updatingFirmwareRl.setVisibility(View.GONE);
                    break;
                case R.id.bt_firmware_retry:
                    //重试升级
                    FirmwaveUpgrader.upgrade(context ,UserCache.getCache().getUser().getAccountName()
                            , device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                    ipcItem.getViewHolder().updatingFirmwareRl.setVisibility(View.VISIBLE);
                    ipcItem.getViewHolder().failFirmware.setVisibility(View.GONE);
                    break;
            }
        }
    }
    public void setOnEnterPlayingPageListener(OnEnterPlayingPageListener onEnterPlayingPageListener) {
        this.onEnterPlayingPageListener = onEnterPlayingPageListener;
    }

    public interface OnListPlaying {
        void update(int position);
    }
    public void setOnListPlaying(OnListPlaying onListPlaying) {
        this.onListPlaying = onListPlaying;
    }
}
