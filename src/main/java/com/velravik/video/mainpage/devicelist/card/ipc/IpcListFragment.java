/*
 * Shows a scrollable list of camera cards and plays live video in one card at a time. showData
 * sorts the devices and hands them to devListPresenter, which calls back showDevListItem with the
 * list items. showDevListItem builds or refreshes the adapter and starts the message, firmware and
 * battery checks. It then asks devListPresenter for the current item, which comes back through
 * showCurrentItem and starts playback after a short delay. Scrolling, tapping and returning from
 * the player page all read and update currentIpcItem and currentPlayingPos. They also use
 * firstVisibleItem, which onScroll keeps current.
 */
package com.velravik.video.mainpage.devicelist.card.ipc;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.VelravikApplication;
import app.SuspendManager;

import com.velravik.firmupgrade.checker.CheckOnlyNewIpcRom;
import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.entity.FirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.player.content.UniqueId;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.mainpage.adapter.IpcListAdapter;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.message.reddot.CheckHasNewMessagePresenter;
import com.velravik.video.message.reddot.HasNewMessageViewInterface;
import com.velravik.video.player.bean.BatteryStatus;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.category.VideoListBaseFragment;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnEnterPlayingPageListener;
import com.velravik.video.player.listener.OnTransitionReturnListener;
import com.velravik.video.player.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.velravik.video.player.presenter.IBatteryPresenter;
import com.velravik.video.player.presenter.ICloudAndSDPresenter;
import com.velravik.video.player.presenter.IDevListPresenter;
import com.velravik.video.player.presenter.impl.BatteryPresenter;
import com.velravik.video.player.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.player.presenter.impl.DevListPresenter;
import com.velravik.video.player.receiver.CaptureReceiver;
import com.velravik.video.player.util.AutoPlayUtil;
import com.velravik.video.player.util.ScreenShotManager;
import com.velravik.video.player.view.IBatteryView;
import com.velravik.video.player.view.ICloudView;
import com.velravik.video.player.view.IDevListView;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;
import com.velravik.video.settings.safeguard.presenter.SafeGuardPreImpl;
import com.velravik.video.settings.safeguard.view.SafeGuardView;
import com.velravik.video.tip.UpdateDialog;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IpcListFragment extends VideoListBaseFragment implements AbsListView.OnScrollListener
        , ICloudView, IDevListView
        , HasNewMessageViewInterface, OnEnterPlayingPageListener, OnTransitionReturnListener, IpcListAdapter.OnListPlaying
        , IBatteryView, SafeGuardView {
    CheckHasNewMessagePresenter newMessagePresenter;
    /**
     * Replaced on every showDevListItem call. Its indexes are the list positions used everywhere
     * in this class.
     */
    List<IPCItem> ipcItems;
    ICloudAndSDPresenter cloudAndSDPresenter;
    IDevListPresenter devListPresenter;
    IBatteryPresenter batteryPresenter;
    SafeGuardPreImpl safeGuardPre;
    CaptureReceiver captureReceiver;
    /**
     * Image requests whose getInformation() gives the shared-element transition name;
     * addTransition indexes them with positions taken from ipcItems.
     */
    List<GlideRequest> ALBUM_NAMES;

    /**
     * 点击播放的item；
     */
    IPCItem currentIpcItem;
    /**
     * 点击播放的位置
     */
    int currentPlayingPos;


    /**
     * 是否正在刷新
     */
    boolean isRefreshing;

    /**
     * Presenters receive this fragment as their view and report back through the interface
     * callbacks below. The host is cast to MainActivity, so any other host activity throws.
     * addTransition calls getActivity(), which is why it sits inside the null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudAndSDPresenter = new CloudAndSdPresenter(this, VideoDataType.CLOUD);
        newMessagePresenter = new CheckHasNewMessagePresenter(this);
        devListPresenter = new DevListPresenter(this);
        batteryPresenter = new BatteryPresenter(this);
        safeGuardPre = new SafeGuardPreImpl(this);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setOnTransitionReturnListener(this);
            addTransition();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isRefreshing = true;
        if (ipcListAdapter != null) {
            ((IpcListAdapter) ipcListAdapter).setRefreshing(true);
            ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem);
        }
    }

    @Override
    public void showLoadedFailed(String errMsg) {
        super.showLoadedFailed(errMsg);
        isRefreshing = false;
        if (ipcListAdapter != null) {
            ((IpcListAdapter) ipcListAdapter).setRefreshing(false);
        }
    }

    @Override
    public void showData(List<Device> devices) {
        LogUtil.d("showData", "showData");
        Log.e("fishtest", "showData time = " + System.currentTimeMillis());
        DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
        devListPresenter.getDevList(devices, ipcItems);
        cloudAndSDPresenter.getCloudStateList(devices);
        for (int i = 0; i < devices.size(); i++) {
            if (DeviceFeatureHelper.isSupportSecurityPlanControl(devices.get(i))) {
                safeGuardPre.obtainSafeGuardDetail(1, devices.get(i));
            }
        }
    }


    @Override
    public void showDevListItem(List<IPCItem> ipcItemList, List<String> deviceIdList, List<GlideRequest> images) {
        Log.e("fishtest", "showDevListItem time = " + System.currentTimeMillis());
        // The first list of images is kept as the instance; later loads refresh its contents, so
        // transition names follow the latest load.
        if (null == ALBUM_NAMES) {
            ALBUM_NAMES = images;
        } else if (images != null && ALBUM_NAMES != images) {
            ALBUM_NAMES.clear();
            ALBUM_NAMES.addAll(images);
        }
        this.ipcItems = ipcItemList;
        // The adapter is reused unless there is none or the inherited mFromItemClick flag is set.
        // Otherwise a new adapter is attached, and the playing position resets to 0 with no
        // current item.
        if (ipcListAdapter != null && !mFromItemClick) {
            ((IpcListAdapter) ipcListAdapter).updateSource();
            ipcListAdapter.notifyDataSetChanged();
        } else {
            ipcListAdapter = new IpcListAdapter(
                    this.getActivity(),
                    this.ipcItems, ALBUM_NAMES);
            mListView.setOnScrollListener(this);
            mListView.setAdapter(ipcListAdapter);
            this.currentIpcItem = null;
            this.currentPlayingPos = 0;
            ((IpcListAdapter) ipcListAdapter).setOnEnterPlayingPageListener(this);
            ((IpcListAdapter) ipcListAdapter).setOnListPlaying(this);
        }
        // These checks run after the items exist. New-message results land in hasNewWarnMsg and
        // battery results land in showBatteryStatus.
        newMessagePresenter.checkHasNewWarnMsg(deviceIdList);
        CheckOnlyNewIpcRom.checkRom(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), deviceIdList);
        batteryPresenter.getBatteryStatusFromPlatform(deviceIdList);
        // Asks the presenter to pick the item to play; the choice returns through showCurrentItem.
        devListPresenter.getCurItem(currentIpcItem, ipcItems, currentPlayingPos);
        Log.e("fishtest", "showDevListItem finish time = " + System.currentTimeMillis());
    }

    @Override
    public void showCurrentItem(IPCItem currentItem, int position) {
        this.currentIpcItem = currentItem;
        this.currentPlayingPos = position;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // ListView only holds visible rows, so the child index is the position minus the
                // first visible position. For example, position 5 with first visible 3 gives child
                // 2.
                View view = mListView.getChildAt(currentPlayingPos - firstVisibleItem);

                if (null != view) {
                    IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) view.getTag();
                    ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
                    if (AutoPlayUtil.isAutoStartPlay()) {
                        // If the current device is no longer in DeviceCache, the position is
                        // picked by the same rule the scroll handler uses: the first visible row
                        // when the list is at the top, otherwise the row below it.
                        if (currentIpcItem != null
                                && DeviceCache.getInstance().getDevice(currentIpcItem.getDevice().getDeviceId()) == null) {
                            if (isToTop()) {
                                currentPlayingPos = mListView.getFirstVisiblePosition();
                            } else {
                                currentPlayingPos = mListView.getFirstVisiblePosition() + 1;
                            }
                        }
                        if (ipcItems.size() > 0) {
                            currentIpcItem = ipcItems.get(currentPlayingPos);
                            // needCloseConn is set by onEnterHistory and cleared here so it
                            // applies only once. The connection is closed on a new thread, and the
                            // video starts on the main thread whether the close succeeds or fails.
                            if (needCloseConn) {
                                needCloseConn = false;
                                Velravik.get().getDeviceSdk().command()
                                        .closeConn(currentIpcItem.getDevice().getCmdDeviceInfo())
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BaseCmdResponse>() {
                                            @Override
                                            public void call(BaseCmdResponse baseCmdResponse) {
                                                ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                                            }
                                        });
                                return;
                            }
                            ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                        }
                    }
                }
            }
        }, 100);
        // The refresh flag is cleared at once, not after the delayed lookup.
        isRefreshing = false;
        if (ipcListAdapter != null) {
            ((IpcListAdapter) ipcListAdapter).setRefreshing(false);
        }
    }


    @Override
    public void showDevicePage(Device device) {
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            ((IpcListAdapter) ipcListAdapter).gotoSetting(device);
        } else {
            ((IpcListAdapter) ipcListAdapter).gotoVideoMainPage(device, false, -1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("consumetime", "IpcListFragment onItemClick currentTime = " + System.currentTimeMillis());
        onItemClick(position);
    }

    /**
     * Called through update() when the adapter asks to play another position. It stops the old
     * card and starts the new one only if its row is visible. The adapter's current position is
     * updated either way.
     */
    private void playItemByPosition(int pos) {
        ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem);
        currentPlayingPos = pos;
        currentIpcItem = ipcItems.get(currentPlayingPos);
        View view = mListView.getChildAt(currentPlayingPos - firstVisibleItem);
        if (null != view) {
            IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) view.getTag();
            ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
            ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
        }
        ((IpcListAdapter) ipcListAdapter).setCurPosition(currentPlayingPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Re-reads the item at the stored position so stopVideo gets the item that is actually
            // playing.
            currentIpcItem = ipcItems.get(currentPlayingPos);
            if (isToBottom()) {
                if (currentPlayingPos != mListView.getLastVisiblePosition()) {
                    ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem);
                    currentPlayingPos = mListView.getLastVisiblePosition();
                    currentIpcItem = ipcItems.get(currentPlayingPos);
                    View v = mListView.getChildAt(currentPlayingPos - firstVisibleItem);
                    if (v != null) {
                        IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) v.getTag();
                        ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
                        if (AutoPlayUtil.isAutoStartPlay()) {
                            ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                        }
                    }
                }
            } else if (isToTop()) {
                if (currentPlayingPos != firstVisibleItem) {
                    ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem);
                    currentPlayingPos = firstVisibleItem;
                    currentIpcItem = ipcItems.get(currentPlayingPos);
                    // The position equals firstVisibleItem here, so this is always child 0.
                    View view1 = mListView.getChildAt(currentPlayingPos - firstVisibleItem);
                    if (view1 != null) {
                        IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) view1.getTag();
                        ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
                        if (AutoPlayUtil.isAutoStartPlay()) {
                            ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                        }
                    }
                }
            } else {
                if (currentPlayingPos != firstVisibleItem + 1) {
                    ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem);
                    currentPlayingPos = firstVisibleItem + 1;
                    currentIpcItem = ipcItems.get(currentPlayingPos);
                    // The position is firstVisibleItem + 1 here, so this is child 1.
                    View view2 = mListView.getChildAt(currentPlayingPos - firstVisibleItem);
                    if (view2 != null) {
                        IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) view2.getTag();
                        ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
                        if (AutoPlayUtil.isAutoStartPlay()) {
                            ((IpcListAdapter) ipcListAdapter).startVideo(currentIpcItem);
                        }
                    }
                }
            }
            ((IpcListAdapter) ipcListAdapter).setCurPosition(currentPlayingPos);
        }
    }

    private boolean isToTop() {
        // True when the top row is scrolled up by at most 1% of its height. With a 400 px row the
        // limit is -4, so a top of -3 counts and -5 does not. Integer division gives rows under
        // 100 px a limit of 0, so they must be fully aligned.
        boolean flag = false;
        View topChildView = mListView.getChildAt(0);
        if (topChildView != null) {
            int topChildHeight = topChildView.getTop();
            if (topChildHeight >= -topChildView.getHeight() / 100) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isToBottom() {
        // True only when the last adapter item is visible and its bottom lies strictly within 1%
        // of its height of the list's bottom edge. For a 1000 px list and a 300 px row, the bottom
        // must be greater than 997 and less than 1003.
        boolean flag = false;
        if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
            View bottomView = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
            if (bottomView != null) {
                if (bottomView.getBottom() > (mListView.getHeight() - bottomView.getHeight() / 100)
                        && bottomView.getBottom() < (mListView.getHeight() + bottomView.getHeight() / 100)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Cached from onScroll and used to turn positions into child indexes. It matches the list only
     * as of the last onScroll call.
     */
    private int firstVisibleItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void showCloudInfoList(List<DeviceCloudInfo> deviceCloudInfoList) {
        for (DeviceCloudInfo deviceCloudInfo : deviceCloudInfoList) {
            for (IPCItem ipcItem : ipcItems) {
                if (ipcItem.getDevice().getDeviceId().equals(deviceCloudInfo.getDeviceId())) {
                    ipcItem.setCloudState(deviceCloudInfo.getCloudState());
                    break;
                }
            }
        }
        ipcListAdapter.notifyDataSetChanged();
    }


    @Override
    public void hasNewWarnMsg(Map<String, Boolean> resultMap) {
        if (resultMap != null) {
            for (IPCItem ipcItem : ipcItems) {
                ipcItem.setHasNewMsg(resultMap.get(ipcItem.getDevice().getDeviceId()));
            }
        }
    }

    @Override
    public void hasNewSysMsg(boolean hasNew) {

    }

    /**
     * Set by onEnterHistory and consumed once in showCurrentItem.
     */
    private boolean needCloseConn;

    @Override
    public void onEnterHistory(boolean needCloseConn) {
        this.needCloseConn = needCloseConn;
    }

    /**
     * True when the player page returned from a fragment other than "other"; the shared-element
     * callback reads it.
     */
    private boolean clickIPC;
    /**
     * Index of the device returned from the player page, or -1 when none matched.
     */
    int returnPosition = -1;
    /**
     * Row offset of the tapped item from the first visible row at tap time. onTransitionReturn
     * uses it to restore the scroll.
     */
    int upToTop;

    /**
     * 是否仅仅是离开直播页面
     */
    boolean onlyCloseData;

    @Override
    public void onItemClick(final int position) {
        if (isRefreshing) {
            return;
        }
        IpcListAdapter.IPCViewHolder viewHolder = null;
        currentPlayingPos = position;
        // For example, tapping position 6 with first visible 4 gives offset 2, which is also the
        // child index just below.
        upToTop = position - mListView.getFirstVisiblePosition();
        if (mListView.getChildAt(upToTop) != null) {
            viewHolder = (IpcListAdapter.IPCViewHolder) mListView.getChildAt(upToTop).getTag();
            ((IpcListAdapter) ipcListAdapter).setClickViewHolder(viewHolder);
        }
        Device device = ipcItems.get(position).getDevice();
        OnlineType onlineType = device.getOnlineType();
        if (DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) {
            // status 2: firmware upgrade in progress
            if (FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
                FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
                return;
            }
        }
        if (onlineType == OnlineType.OFFLINE) {
            ((IpcListAdapter) ipcListAdapter).gotoSetting(device);
            return;
        }
        // Clears any earlier screenshot before storing one for this device.
        ScreenShotManager.getInstance().clear();
        Bitmap bitmap = null;
        // A different device or a suspended device uses the row thumbnail. Re-opening the device
        // that is already playing grabs a live frame instead. Suspended, portrait and hub devices
        // skip the grab, and fish devices or a failed grab fall back to the thumbnail.
        if (currentIpcItem == null || !device.getDeviceId().equals(currentIpcItem.getDevice().getDeviceId())
                || DeviceFeatureHelper.isSuspend(device)) {
            onlyCloseData = false;
            if (viewHolder != null) {
                ScreenShotManager.getInstance().setBitmap(device.getDeviceId(), viewHolder.videoThumbnail.getDrawable());
            }
        } else {
            onlyCloseData = true;
            if (DeviceHelper.isIpc(device)) {
                if (!DeviceFeatureHelper.isSuspend(device) && !DeviceFeatureHelper.isPortrait(device) && device.getDeviceType() != DeviceType.IPC_HUB) {
                    bitmap = ((IpcListAdapter) ipcListAdapter).sPlayer.getScreenShotBitmap(new UniqueId.DeviceId(device.getDeviceId()));
                }
                if (!DeviceHelper.isFishDevice(device) && bitmap != null) {
                    ScreenShotManager.getInstance().setBitmap(device.getDeviceId(), bitmap);
                } else if (viewHolder != null) {
                    ScreenShotManager.getInstance().setBitmap(device.getDeviceId(), viewHolder.videoThumbnail.getDrawable());
                }
            }
        }
        // Suspended devices start the suspend timer instead of receiving the start-video command.
        if (DeviceFeatureHelper.isSuspend(device)) {
            SuspendManager.getInstance(device.getDeviceId()).startSuspendTimer(device);
        } else {
            AutoPlayUtil.sendStartVideoCMD(device);
        }

        DevFirmwaveInfo devFirmwaveInfo = FirmwaveHelper.getDevFirmwaveInfoByType(VelravikApplication.get(), UserCache.getCache().getUser().getAccountName(), ipcItems.get(position).getDevice().getDeviceId(), 1);
        // The dialog appears only for the user's own device with a forced update, update state 1
        // and firmware info present. Otherwise the player page opens. In this branch isForceUpdate
        // is true, so hasNoPrompt receives false.
        if (DeviceHelper.isMyDevice(device) && ipcItems.get(position).isForceUpdate() && ipcItems.get(position).getFirmwareUpdateState() == 1 && devFirmwaveInfo != null) {
            FirmwaveInfo newestFirmwaveInfo = devFirmwaveInfo.getNewestFirmwaveInfo();
            UpdateDialog.create(getContext())
                    .hasNoPrompt(!ipcItems.get(position).isForceUpdate())
                    .setInfoTitle(R.string.check_firm_has_new)
                    .setVersionMessage(getString(R.string.version) + ":" + newestFirmwaveInfo.getRomVersion())
                    .setUpdateLog(getString(R.string.this_update) + newestFirmwaveInfo.getRomChangeLog())
                    .onDialogClick(new UpdateDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(UpdateDialog dialog, View view, UpdateDialog.BUTTON button) {
                            // Cancel only dismisses the dialog, so the player page does not open.
                            // Confirm starts the upgrade and opens the firmware screen.
                            if (button == UpdateDialog.BUTTON.CANCEL) {
                                dialog.dismiss();
                            } else {
                                FirmwaveUpgrader.upgrade(getContext(),
                                        UserCache.getCache().getUser().getAccountName(),
                                        ipcItems.get(position).getDevice().getDeviceId(),
                                        UpgradeTypeUtil.getUpgradeType(ipcItems.get(position).getDevice().getDeviceId()));
                                dialog.dismiss();
                                FirmwareActivity.startActivity(getContext(), ipcItems.get(position).getDevice().getDeviceId());
                            }

                        }
                    })
                    .show();
        } else {
            ((IpcListAdapter) ipcListAdapter).setCurPosition(currentPlayingPos);
            ((IpcListAdapter) ipcListAdapter).gotoVideoMainPage(device, position);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        onlyCloseData = false;
        registerReceiver();
        if (mIsFirstLoad) {
            if (devListPresenter != null && ipcItems != null) {
                devListPresenter.getCurItem(currentIpcItem, ipcItems, currentPlayingPos);
            }
        }
    }

    @Override
    public void onPause() {
        System.currentTimeMillis();
        super.onPause();
        unRegisterReceiver();
        if (ipcItems != null && ipcListAdapter != null) {
            ((IpcListAdapter) ipcListAdapter).stopVideo(currentIpcItem, false, onlyCloseData);
            MobilePlayNotifyPreImpl mobilePlayNotifyPre = ((IpcListAdapter) ipcListAdapter).getMobilePlayNotifyPre();
            if (mobilePlayNotifyPre != null) {
                mobilePlayNotifyPre.setNotifyListTime(3);
            }
        }
        batteryPresenter.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ipcItems != null) {
            ipcItems.clear();
        }
        if (ipcListAdapter != null) {
            MobilePlayNotifyPreImpl mobilePlayNotifyPre = ((IpcListAdapter) ipcListAdapter).getMobilePlayNotifyPre();
            if (mobilePlayNotifyPre != null) {
                mobilePlayNotifyPre.unsubscribeNetChange();
            }
        }
        ScreenShotManager.getInstance().clear();
    }


    @Override
    public void onTransitionReturn(int requestCode, Intent data) {
        Bundle bundle = data.getExtras();
        mTmpReenterState = new Bundle(bundle);
        String fromFragment = mTmpReenterState.getString("fragment_from");
        if (fromFragment != null && !fromFragment.equals("other") && ipcItems != null) {
            clickIPC = true;
            String deviceId = mTmpReenterState.getString("device_id");
            returnPosition = -1;
            for (int i = 0; i < ipcItems.size(); i++) {
                if (ipcItems.get(i).getDevice().getDeviceId().equals(deviceId)) {
                    // returnPosition is reset per call, so if no item matches the id it stays
                    // -1, which the range check below skips.
                    returnPosition = i;
                    break;
                }
            }
            // Restores the scroll so the returned row keeps its tap-time offset. For example,
            // returned item 7 with upToTop 2 makes position 5 the first visible row. A negative
            // result is clamped to 0 with no pixel offset.
            if (returnPosition < ipcItems.size() && returnPosition >= 0) {
                currentIpcItem = ipcItems.get(returnPosition);
                mFirstVisiblePosition = returnPosition - upToTop;
                if (mFirstVisiblePosition < 0) {
                    mFirstVisiblePosition = 0;
                    mScrollY = 0;
                }
                // The list is only moved when the returned device is not the one that was playing
                // before leaving.
                if (currentPlayingPos != returnPosition) {
                    mListView.setSelectionFromTop(mFirstVisiblePosition, mScrollY);
                }
                // Non-fish devices postpone the enter transition until the list's next pre-draw,
                // so the shared thumbnail is in its final place. The listener removes itself so it
                // runs once.
                if (!DeviceHelper.isFishDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    if (getActivity() != null) {
                        getActivity().postponeEnterTransition();
                    }
                    mListView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    mListView.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    if (getActivity() != null) {
                                        getActivity().startPostponedEnterTransition();
                                    }
                                    return true;
                                }
                            });
                } else {
                    // Fish devices skip the shared-element mapping, so the state is cleared and
                    // the position adopted here.
                    mTmpReenterState = null;
                    currentPlayingPos = returnPosition;
                }
                ((IpcListAdapter) ipcListAdapter).setCurPosition(returnPosition);
                // Hides the play button on the returned row if that row is visible.
                View view = mListView.getChildAt(returnPosition - mListView.getFirstVisiblePosition());
                if (view != null) {
                    ((IpcListAdapter.IPCViewHolder) view.getTag()).videoPlayerStart.setVisibility(View.GONE);
                }
            }

        } else {
            clickIPC = false;
        }
    }

    private Bundle mTmpReenterState;

    /**
     * Installs an exit shared-element callback on the host activity; the caller checks that
     * getActivity() is non-null. While a return is pending and the returned device is not the
     * previous playing position, the single shared element is remapped to that row's thumbnail
     * under its name from ALBUM_NAMES. The pending state is then cleared and returnPosition
     * becomes the playing position.
     */
    void addTransition() {
        SharedElementCallback sharedElementCallback = new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (mTmpReenterState != null) {
                    if (clickIPC) {
                        if (currentPlayingPos != returnPosition) {
                            int returnPositionFirstVisible = returnPosition - mListView.getFirstVisiblePosition();
                            View view = mListView.getChildAt(returnPositionFirstVisible);
                            if (view != null) {
                                IpcListAdapter.IPCViewHolder viewHolder = (IpcListAdapter.IPCViewHolder) view.getTag();
                                String geshu = ALBUM_NAMES.get(returnPosition).getInformation();
                                ImageView imageView = viewHolder.videoThumbnail;
                                if (null != imageView) {
                                    names.clear();
                                    names.add(geshu);
                                    sharedElements.clear();
                                    sharedElements.put(geshu, imageView);
                                }
                            }
                        }
                    }
                    mTmpReenterState = null;
                    currentPlayingPos = returnPosition;
                }
            }
        };
        getActivity().setExitSharedElementCallback(sharedElementCallback);
    }

    @Override
    public void update(int position) {
        // Adapter callback to switch playback to another position.
        playItemByPosition(position);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> firmwareUpdateState, Map<String, Boolean> devForceUpdate) {
        ((IpcListAdapter) ipcListAdapter).setdeviceUpgratestatus(firmwareUpdateState);
        ((IpcListAdapter) ipcListAdapter).setDevForceUpdates(devForceUpdate);
        ipcListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }

    /**
     * 注册截图的广播
     */
    void registerReceiver() {
        // The null check stops the receiver from being registered twice.
        IntentFilter intentFilter = new IntentFilter("Action_Screent_Shot");
        if (getActivity() != null && captureReceiver == null) {
            captureReceiver = new CaptureReceiver(null);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(captureReceiver, intentFilter);
        }
    }

    void unRegisterReceiver() {
        if (getActivity() != null && captureReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(captureReceiver);
            // Set to null so the next registerReceiver call creates a new receiver.
            captureReceiver = null;
        }
    }


    @Override
    public void showBatteryStatus(final List<BatteryStatus> batteryStatus) {
        new Handler(getActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((IpcListAdapter) ipcListAdapter).updateBatteryStatus(batteryStatus);
                ipcListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onGetSateGuardDetail(SafeGuardDetail detail) {
        ipcListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSetSateGuard(SafeGuardStatus status) {

    }
}
