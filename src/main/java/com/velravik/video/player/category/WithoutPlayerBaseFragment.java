/*
 * Drives a device list that has no embedded player: it fills and refreshes the shared `ipcItems`
 * list and the inherited `ipcListAdapter`, which is always cast to `GarageDoorAdapter`. `showData`
 * sorts the devices, hands them to the list presenter, and then asks the cloud presenter for
 * storage states. The cloud-status and new-message callbacks then patch `ipcItems` in place by
 * device id and trigger one refresh. Taps end in `onItemClick(int)`, which chooses among firmware,
 * settings or video navigation. The presenters are created in `onCreate`, so `showData` and the
 * callbacks must not run before it.
 */
package com.velravik.video.player.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.SuspendManager;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.mainpage.adapter.GarageDoorAdapter;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.message.reddot.CheckHasNewMessagePresenter;
import com.velravik.video.message.reddot.HasNewMessageViewInterface;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnEnterPlayingPageListener;
import com.velravik.video.player.presenter.ICloudAndSDPresenter;
import com.velravik.video.player.presenter.IDevListPresenter;
import com.velravik.video.player.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.player.presenter.impl.DevListPresenter;
import com.velravik.video.player.util.AutoPlayUtil;
import com.velravik.video.player.view.ICloudView;
import com.velravik.video.player.view.IDevListView;
import com.velravik.video.settings.rom.FirmwareActivity;

import java.util.List;
import java.util.Map;

public abstract class WithoutPlayerBaseFragment extends VideoListBaseFragment implements
        ICloudView, IDevListView, HasNewMessageViewInterface, OnEnterPlayingPageListener {

    /**
     * Built with this fragment as its `HasNewMessageViewInterface`, which is where `hasNewWarnMsg`
     * and `hasNewSysMsg` come from.
     */
    protected CheckHasNewMessagePresenter newMessagePresenter;
    IDevListPresenter devListPresenter;
    /**
     * Shared by every callback below and indexed by list position in `onItemClick`; it is not
     * assigned in this class, so it must be set before `showData` or any callback runs.
     */
    protected List<IPCItem> ipcItems;
    ICloudAndSDPresenter cloudAndSDPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to `VideoDataType.CLOUD`, so the state lookups in `showData` concern cloud storage
        // only, not the SD card.
        cloudAndSDPresenter = new CloudAndSdPresenter(this, VideoDataType.CLOUD);
        newMessagePresenter = new CheckHasNewMessagePresenter(this);
        devListPresenter = new DevListPresenter(this);
    }

    @Override
    public abstract void showDevListItem(List<IPCItem> ipcItemList, List<String> OfflineDevList, List<GlideRequest> glideRequestList);


    /**
     * Sorting happens first so the list presenter builds items in sorted order. The cloud lookup
     * goes last; its answer is matched by id in `showCloudInfoList`, so item order does not affect
     * it.
     */
    @Override
    public void showData(List<Device> allDevices) {
        //Step1： 排序
        DeviceHelper.sortVideoDevice(allDevices, new DeviceHelper.DeviceComparator());
        //Step2： 设备列表
        devListPresenter.getDevList(allDevices, ipcItems);
        //Step3： 获取云存储状态
        cloudAndSDPresenter.getCloudStateList(allDevices);
    }

    /**
     * Offline devices go to settings rather than the video page, since there is nothing to play.
     */
    @Override
    public void showDevicePage(Device device) {
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            ((GarageDoorAdapter) ipcListAdapter).gotoSetting(device);
        } else {
            ((GarageDoorAdapter)ipcListAdapter).gotoVideoMainPage(device, false);
        }
    }

    /**
     * The adapter position is passed on unchanged, so it must match the index into `ipcItems`.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position);
    }

    @Override
    public void showCloudInfoList(List<DeviceCloudInfo> cloudInfoList) {
        // For each info, only the first item with the same device id is updated (`break`); infos
        // with no matching item are ignored. For example, 3 infos against 5 items cost at most 15
        // comparisons. There is one refresh after all updates.
        for (DeviceCloudInfo cloudInfo : cloudInfoList) {
            for (IPCItem ipcItem : ipcItems) {
                if (ipcItem.getDevice().getDeviceId().equals(cloudInfo.getDeviceId())) {
                    ipcItem.setCloudState(cloudInfo.getCloudState());
                    break;
                }
            }
        }
        ipcListAdapter.notifyDataSetChanged();
    }

    @Override
    public void hasNewWarnMsg(Map<String, Boolean> times) {
        // A null map skips both the update and the refresh. Otherwise every item is overwritten
        // with whatever `get` returns for its id.
        if(times!=null) {
            for (IPCItem ipcItem : ipcItems) {
                ipcItem.setHasNewMsg(times.get(ipcItem.getDevice().getDeviceId()));
            }
            ipcListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * System-message results are not shown in this list.
     */
    @Override
    public void hasNewSysMsg(boolean result) {

    }

    @Override
    public void onEnterHistory(boolean flag) {

    }

    @Override
    public void onItemClick(int position){
        // Turns the absolute position into a child index of the visible rows. For example,
        // position 7 with first visible 4 gives child 3; the row's tag is expected to be the view
        // holder.
        int visiblePosition = position - mListView.getFirstVisiblePosition();

        View view = mListView.getChildAt(visiblePosition);

        GarageDoorAdapter.GarageAndDoorBellViewHolder viewHolder = (GarageDoorAdapter.GarageAndDoorBellViewHolder) view.getTag();

        ((GarageDoorAdapter) ipcListAdapter).setClickViewHolder(viewHolder);

        Device device = ipcItems.get(position).getDevice();

        OnlineType type = device.getOnlineType();

        // Devices that are neither owned nor granted settings permission skip the firmware check
        // and go straight to the offline/online handling below.
        if (!DeviceHelper.isMyDevice(device)&&!DeviceSharePermissionHelper.isGivenSettingsPermission(device)) {
        }else if (FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
            // upgrade status 2 sends the user to the firmware page instead of the video
            FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
            return;
        }
        if (type == OnlineType.OFFLINE) {
            ((GarageDoorAdapter) ipcListAdapter).gotoSetting(device);
        } else {
            // Suspend-capable devices get a per-device-id timer instead of an immediate start
            // command; both paths then open the video main page.
            if (DeviceFeatureHelper.isSuspend(device)) {
                SuspendManager.getInstance(device.getDeviceId()).startSuspendTimer(device);
            }else {
                AutoPlayUtil.sendStartVideoCMD(device);
            }
            ((GarageDoorAdapter)ipcListAdapter).gotoVideoMainPage(device);
        }
    }

    @Override
    public void showCurrentItem(IPCItem ipcItem, int position){

    }
}
