/*
 * Lists smart-curtain devices and routes a tap on a row to the page that fits the device's state.
 * showData builds a CurtainAdapter over the given devices and registers this fragment as the row
 * click handler. onItemClick then opens the firmware-upgrade page, the curtain screen or settings.
 * onGetFirmwareUpdateState hands the upgrade-status map to the adapter, so it must run after
 * showData has created that adapter.
 */
package com.velravik.video.mainpage.devicelist.card.curtain;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.curtain.view.CurtainActivity;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.util.ActivityUtil;

import java.util.List;
import java.util.Map;

/**
 * 智能窗帘设备列表
 */
public class CurtainFragment extends AbsMainListFragment {
    private CurtainAdapter mCurtainAdapter;

    @Override
    public void showData(List<Device> list) {
        // Each call builds a fresh adapter, so a status map passed to an earlier adapter through
        // onGetFirmwareUpdateState is not handed to the new one.
        mCurtainAdapter = new CurtainAdapter(getContext(), list);
        mListView.setAdapter(mCurtainAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void showDevicePage(Device device) {
        // Only ONLINE devices reach the curtain screen, with the device ID passed through
        // ActivityUtil; every other online type falls back to the settings page.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            ActivityUtil.startActivityWithSerialize(CurtainActivity.class, getActivity(), device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) mCurtainAdapter.getItem(position);
        // The upgrade page wins only for the owner or a user with settings permission, and only
        // when FirmUpgradeDao reports status 2 for this device ID. The status is read at tap time,
        // not from the map held by the adapter.
        if (((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2)) {
            //跳转到固件升级中的页面
            FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
        } else {
            // For an online device, showDevicePage repeats the online check and opens the curtain
            // screen.
            if (device.getOnlineType() == OnlineType.ONLINE) {
                //进入设备详情页
                showDevicePage((Device) mCurtainAdapter.getItem(position));
            } else {
                //离线时进入设置页
                SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
            }
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> isHaveNewVersionMap) {
        // Redraws every row so each one picks up its device's entry in the new map.
        mCurtainAdapter.setdeviceUpgratestatus(deviceUpgratestatus);
        mCurtainAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }

}
