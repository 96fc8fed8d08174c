/*
 * Fills a list of video cards for doorbell or visual garage door devices and routes taps on them
 * to other screens. getView reuses each row's holder through the view tag and calls refreshItem.
 * refreshItem resets every part of the card from the item's Device and cloud state, the adapter's
 * productType, and the upgrade status map supplied by setdeviceUpgratestatus. One OnClickListener
 * per bind dispatches by view id to the playing-page listener, sharing, messages, Wi-Fi help or an
 * online check. gotoVideoMainPage opens the playing screen, animating from the holder last given
 * to setClickViewHolder when one is set.
 */
package com.velravik.video.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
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

import app.VelravikApplication;
import app.DeviceLogReportCache;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.doorbell.DoorBellActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.listener.OnEnterPlayingPageListener;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.thumb.task.obtianDeviceThumb.PreObtainDeviceThumbTask;
import com.velravik.video.thumb.task.obtianDeviceThumb.PreObtainDeviceThumbTaskManager;
import com.velravik.video.util.DensityConverter;
import com.velravik.video.util.FileUtil;
import com.velravik.video.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 车库门/门铃列表适配器
 */

public class GarageDoorAdapter extends BaseAdapter {

    /**
     * Log tag, also prefixed to the entries written to deviceLogReportCache.
     */
    private static final String TAG = "GarageDoorAdapter";
    /**
     * Held as passed in, not copied. getView and refreshItem index it directly, so it must be
     * non-null once rows are requested, even though getCount and getItem tolerate null.
     */
    private List<IPCItem> ipcItemList;
    /**
     * Chooses the play-button icon. DOORBELL and VISUAL_GARAGE_DOOR each have one; any other value
     * leaves the icon as the layout or an earlier bind set it.
     */
    private ProductType productType;
    private Activity context;
    private DeviceLogReportCache deviceLogReportCache=DeviceLogReportCache.getInstance();

    public GarageDoorAdapter(Activity context, List<IPCItem> ipcItemList, ProductType productType) {
        this.context = context;
        this.ipcItemList = ipcItemList;
        this.productType = productType;
    }

    /**
     * Maps device id to an upgrade status code, and only codes 2 and 4 change the card. The map
     * starts empty, so no upgrade panel shows until the setter supplies one.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap<>();

    /**
     * Replaces the map reference without refreshing. Rows pick up the new values the next time
     * they are bound, for example after notifyDataSetChanged.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> deviceUpgratestatus) {
        this.deviceUpgratestatus = deviceUpgratestatus;
    }

    @Override
    public int getCount() {
        if (ipcItemList != null)
            return ipcItemList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (ipcItemList != null)
            return ipcItemList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The device is read here only to build a new holder. refreshItem reads the item again for
        // the actual binding.
        final Device device = ipcItemList.get(position).getDevice();
        GarageAndDoorBellViewHolder viewHolder = null;
        if (convertView == null) {
            // The holder is stored as the view's tag, so a recycled view skips the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ipc_card, null);
            viewHolder = new GarageAndDoorBellViewHolder(convertView, device);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (GarageAndDoorBellViewHolder) convertView.getTag();
        }
        refreshItem(position, viewHolder);
        return convertView;
    }

    /**
     * Every visible state is set explicitly in both branches below, because the view may be
     * recycled from a row that showed another device. A branch that skipped a setVisibility call
     * would carry over the previous row's state.
     */
    private void refreshItem(final int position, final GarageAndDoorBellViewHolder viewHolder) {
        IPCItem ipcItem = ipcItemList.get(position);
        final Device device = ipcItem.getDevice();
        // Resizes the player area on every bind from the current screen width.
        initView(viewHolder.videoPlayerWindow);

        viewHolder.videoName.setText(device.getAlias());
        viewHolder.videoCover.setVisibility(View.VISIBLE);

        // Devices the user does not own show the owner's alias instead of the control bar. They
        // also hide the offline help links and the cloud badge.
        if (!DeviceHelper.isMyDevice(device)) {//共享设备
            viewHolder.videoShareTipLayout.setVisibility(View.VISIBLE);
            viewHolder.videoController.setVisibility(View.GONE);
            viewHolder.videoShareFrom.setText(DeviceHelper.getDeviceOwnerAlias(device));
            viewHolder.videoShare.setOnClickListener(null);

            viewHolder.videoOfflineLink.setVisibility(View.GONE);
            viewHolder.videoCheckOnlineLink.setVisibility(View.GONE);
            viewHolder.videoCloud.setVisibility(View.GONE);
        } else {
            viewHolder.videoShareTipLayout.setVisibility(View.GONE);
            viewHolder.videoOfflineLink.setVisibility(View.VISIBLE);
            viewHolder.videoCheckOnlineLink.setVisibility(View.VISIBLE);
            viewHolder.videoController.setVisibility(View.VISIBLE);
            CloudDetailState cloudDetailState = ipcItem.getCloudState();
            // The cloud badge shows for every cloud state except expired, not opened and not
            // supported.
            switch (cloudDetailState) {
                case HAS_EXPIRED:
                case NOT_OPEN:
                case NOT_SUPPORT:
                    viewHolder.videoCloud.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.videoCloud.setVisibility(View.VISIBLE);
                    break;
            }
        }


        if (ipcItem.hasNewMsg()) {
            viewHolder.videoMessage.setImageResource(com.velravik.superapp.R.drawable.information_new);
        } else {
            viewHolder.videoMessage.setImageResource(com.velravik.superapp.R.drawable.information);
        }

        // History and type are hidden on every card this adapter draws.
        viewHolder.videoHistory.setVisibility(View.GONE);
        viewHolder.videoType.setVisibility(View.GONE);

        if (productType == ProductType.DOORBELL) {
            viewHolder.videoPlayerStart.setImageResource(com.velravik.superapp.R.drawable.card_bell);
        } else if (productType == ProductType.VISUAL_GARAGE_DOOR) {
            viewHolder.videoPlayerStart.setImageResource(com.velravik.superapp.R.drawable.card_garage);
        }


        // The stored thumbnail file is shown now. getThumbnail only queues a background fetch and
        // does not touch this view.
        setThumbnail(viewHolder, device.getDeviceId());
        //预获取缩略图
        getThumbnail(device);

        OnlineType onlineType = device.getOnlineType();

        // The upgrade panels appear only for own devices whose deviceUpgratestatus value is 2 or 4
        // and that FirmUpgradeDao also reports as 2 or 4. Every other device falls to the
        // online/offline branch.
        if (DeviceHelper.isMyDevice(device) && deviceUpgratestatus.containsKey(device.getDeviceId()) && (FirmUpgradeDao
                .getDevUpgradeStatus(context, device.getDeviceId()) == 4 || FirmUpgradeDao.getDevUpgradeStatus
                (context, device.getDeviceId()) == 2) && (deviceUpgratestatus.get(device.getDeviceId()) == 2
                || deviceUpgratestatus.get(device.getDeviceId()) == 4)) {//列表刷新时，设备正在升级或者升级失败

            // The offline panel and the play button are both hidden, so the upgrade panel is the
            // only overlay on the card.
            viewHolder.videoOffline.setVisibility(View.GONE);
            viewHolder.videoPlayerStart.setVisibility(View.GONE);

            // Code 2 shows the progress panel, and code 4 shows the failure panel with cancel and
            // retry. The outer check guarantees the value is one of the two.
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                viewHolder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                viewHolder.failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {

                viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
                viewHolder.failFirmware.setVisibility(View.VISIBLE);
                // Cancel clears the failed state through FirmwaveUpgrader and hides the panel
                // directly. The play button stays hidden until the row is bound again.
                viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                });

                viewHolder.tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the failed state before starting a new upgrade for the
                        // current account. It then switches the card to the progress panel at
                        // once, without waiting for a status update.
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(),
                                device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device
                                        .getDeviceId()));
                        viewHolder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        viewHolder.failFirmware.setVisibility(View.GONE);
                    }
                });
            }

        } else { //正常设备

            // Both upgrade panels are hidden here, because a recycled view may still show one.
            viewHolder.updatingFirmwareRl.setVisibility(View.GONE);
            viewHolder.failFirmware.setVisibility(View.GONE);

            // Only OFFLINE shows the offline panel; every other online type shows the play button.
            switch (onlineType) {
                case OFFLINE:
                    viewHolder.videoOffline.setVisibility(View.VISIBLE);
                    viewHolder.videoPlayerStart.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.videoOffline.setVisibility(View.GONE);
                    viewHolder.videoPlayerStart.setVisibility(View.VISIBLE);
                    break;


            }
        }


        // One listener per bind serves all six views and tells them apart by view id. It captures
        // this bind's item and position, so a new one is made each time the row is rebound.
        OnClickListener onClickListener = new OnClickListener(ipcItem, position);
        viewHolder.videoPlayerLayout.setOnClickListener(onClickListener);
        viewHolder.videoThumbnail.setOnClickListener(onClickListener);
        viewHolder.videoMessage.setOnClickListener(onClickListener);
        viewHolder.videoShare.setOnClickListener(onClickListener);
        viewHolder.videoOfflineLink.setOnClickListener(onClickListener);
        viewHolder.videoCheckOnlineLink.setOnClickListener(onClickListener);
    }

    /**
     * Requests the device list and, on the main thread, checks the cached entry for deviceId.
     * Example: if the cache then holds the device as ONLINE, the user sees the online toast and
     * the list redraws, so the card drops its offline panel. A missing device, any other state or
     * a request error all show the offline toast.
     */
    public void checkOnline(final String deviceId) {
        Velravik.get().getPlatformDeviceService()
                .getDeviceList(1, 1, 65534)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResult>() {
                    @Override
                    public void call(GetDeviceListResult getDeviceListResult) {
                        // The result object is not read; the answer comes from DeviceCache, looked
                        // up after the request completes.
                        Device device = DeviceCache.getInstance().getDevice(deviceId);
                        if (device != null && device.getOnlineType() == OnlineType.ONLINE) {
                            ToastUtil.showToast(context, R.string.check_device_online_is_online);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, R.string.check_device_online_is_offline);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "getDeviceList", throwable);
                        ToastUtil.showToast(context, R.string.check_device_online_is_offline);
                    }
                });
    }

    public void gotoSetting(Device device) {
        SettingActivity.toSettingActivity(context, device.getDeviceId());
    }


    /**
     * Defaults to connecting automatically.
     */
    public void gotoVideoMainPage(Device device) {
        gotoVideoMainPage(device, true);
    }


    /**
     * Tells the listener first that playback is entered without history. With a clicked holder
     * set, that holder's player area becomes the shared element of the transition and connAuto is
     * not passed. Without one, the activity starts plainly with connAuto. RING devices open
     * DoorBellActivity, and all others open VideoActivity.
     */
    public void gotoVideoMainPage(final Device device, boolean connAuto) {
        if (onEnterPlayingPageListener != null) {
            onEnterPlayingPageListener.onEnterHistory(false);
        }

        if (clickViewHolder != null) {
            final RelativeLayout shareElement = clickViewHolder.videoPlayerWindow;
            // Reset to this device's id, because a recycled holder keeps the name it was given
            // when built for its first device.
            shareElement.setTransitionName(device.getDeviceId());
            if (device.getDeviceType() == DeviceType.RING) {
                DoorBellActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true);
            } else {
                // Records the launch in the device log cache before playback starts.
                deviceLogReportCache.setAppStartLogCachePut(TAG+ "  gotoVideoMainPage " +
                        "    VideoActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true,true,false) ");
                VideoActivity.startPlayingActivity(context, device.getDeviceId(), shareElement, true, true, false);
            }
        } else {
            if (device.getDeviceType() == DeviceType.RING) {
                DoorBellActivity.startPlayingActivity(context, device.getDeviceId(), connAuto);
            } else {
                deviceLogReportCache.setAppStartLogCachePut(TAG+ "  gotoVideoMainPage  " +
                        "VideoActivity.startPlayingActivity(context, device.getDeviceId(), isFromList,true,false); ");
                VideoActivity.startPlayingActivity(context, device.getDeviceId(), connAuto, true, false);
            }
        }
    }

    /**
     * Sets the holder whose player area gotoVideoMainPage animates from. It stays set until
     * replaced, so later calls reuse it; null returns to the plain launch.
     */
    public void setClickViewHolder(GarageAndDoorBellViewHolder clickViewHolder) {
        this.clickViewHolder = clickViewHolder;
    }

    private GarageAndDoorBellViewHolder clickViewHolder;


    /**
     * Row view holder. ButterKnife binds its fields from the ids in their annotations, and the
     * matching binding class's unbind clears them.
     */
    public static class GarageAndDoorBellViewHolder {
        @BindView(R.id.video_thumbnail)
        public ImageView videoThumbnail;
        @BindView(R.id.video_player_start)
        ImageView videoPlayerStart;
        @BindView(R.id.video_name)
        TextView videoName;
        @BindView(R.id.video_type)
        TextView videoType;
        @BindView(R.id.video_info_layout)
        LinearLayout videoInfoLayout;
        @BindView(R.id.video_message)
        public ImageView videoMessage;
        @BindView(R.id.video_history)
        public ImageView videoHistory;
        @BindView(R.id.video_share)
        ImageView videoShare;
        @BindView(R.id.video_share_from)
        TextView videoShareFrom;
        @BindView(R.id.layout_video_card_player_layout)
        RelativeLayout videoPlayerWindow;
        @BindView(R.id.layout_video_card_control)
        LinearLayout videoController;
        @BindView(R.id.layout_video_card_sharetip)
        LinearLayout videoShareTipLayout;

        @BindView(R.id.video_card_cover)
        ImageView videoCover;
        @BindView(R.id.layout_video_card_player)
        RelativeLayout videoPlayerLayout;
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

        /**
         * Device of the row this holder was first created for. It is not updated when the holder
         * is reused.
         */
        Device device;

        GarageAndDoorBellViewHolder(View view, Device device) {
            ButterKnife.bind(this, view);
            this.device = device;
            // Gives the player area a per-device transition name, so a shared-element animation
            // can match it.
            videoPlayerWindow.setTransitionName(device.getDeviceId());

        }

    }


    /**
     * Click handler for one card, holding the item and position from the bind that created it.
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
        public void onClick(View v) {
            // Card and thumbnail taps go to the playing-page listener by position, and do nothing
            // if no listener is set. The other ids open their screens for this device, and unknown
            // ids are ignored.
            switch (v.getId()) {
                case R.id.layout_video_card_player:
                case R.id.video_thumbnail:
                    if (onEnterPlayingPageListener != null) {
                        onEnterPlayingPageListener.onItemClick(position);
                    }
                    break;
                case R.id.video_share:
                    ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
                    break;
                case R.id.video_card_offline_check_online: //检查设备在线状态
                    checkOnline(device.getDeviceId());
                    break;
                case R.id.video_card_offline_link:
                    WifiHelpActivity.startActivity(context, device.getDeviceId());
                    break;
                case R.id.video_message:
                    WarningMessageActivity.startActivity(context, device.getDeviceId());
                    break;

                default:
                    break;
            }
        }


    }

    //屏幕适配
    private void initView(ViewGroup mContainer) {
        // Width becomes the screen width minus 12 dp converted to pixels. Height becomes 9/16 of
        // the screen width, using integer division. Example: on a 1080-pixel-wide screen the
        // height is 1080 * 9 / 16 = 607.
        WindowManager wm1 = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics);
        int realWidth = metrics.widthPixels;
        ViewGroup.LayoutParams lp;
        lp = mContainer.getLayoutParams();
        lp.width = realWidth - DensityConverter.dp2px(context, 12);// 缩放完修改布局params
        // Height comes from the full screen width, not the reduced width, so the box is slightly
        // taller than 16:9 of its own width.
        lp.height = realWidth * 9 / 16;// 按比例缩放
        mContainer.setLayoutParams(lp);// 设置布局缩放参数
    }


    /**
     * Loads the cached thumbnail file for this account and device through Glide with the
     * application context, so the request is not tied to the activity's lifecycle. The default
     * diagram shows while loading and whenever the file cannot be loaded. dontAnimate stops a
     * cross-fade between images on a recycled row.
     */
    private void setThumbnail(GarageAndDoorBellViewHolder viewHolder, String deviceId) {
        String accountName = UserCache.getCache().getUser().getAccountName();
        String deviceThumbAbsolutePath = FileUtil.getDeviceThumbAbsolutePath(accountName, deviceId, 0, false);
        Glide.with(VelravikApplication.get())
                .load("file://" + deviceThumbAbsolutePath)
                .apply(new RequestOptions()
                        .error(com.velravik.superapp.R.drawable.video_default_diagram)
                        .placeholder(com.velravik.superapp.R.drawable.video_default_diagram)
                        .dontAnimate())
                .into(viewHolder.videoThumbnail);
    }

    //预获取设备缩略图
    private void getThumbnail(Device device) {
        // Prefetch is skipped for suspended devices, for devices not ONLINE and for devices where
        // isEapilDevice is true. All others queue a thumbnail task with the shared task manager.
        if (DeviceFeatureHelper.isSuspend(device)) {
            return;
        } else if (device.getOnlineType() != OnlineType.ONLINE) { //离线设备
            return;
        }else if (DeviceHelper.isEapilDevice(device)) {//Eapil设备
            return;
        }
        PreObtainDeviceThumbTask preObtainDeviceThumbTask = new PreObtainDeviceThumbTask(UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), 0, false);
        PreObtainDeviceThumbTaskManager.getInstance().executorTask(preObtainDeviceThumbTask);
    }


    /**
     * Receives item taps and the history flag from gotoVideoMainPage. It may stay null, in which
     * case those calls are skipped.
     */
    public void setOnEnterPlayingPageListener(OnEnterPlayingPageListener onEnterPlayingPageListener) {
        this.onEnterPlayingPageListener = onEnterPlayingPageListener;
    }

    private OnEnterPlayingPageListener onEnterPlayingPageListener;
}
