/*
 * Shows the device list as light cards through LightListAdapter and routes taps. A device that is
 * mid-upgrade opens the firmware screen for users allowed to change its settings. Otherwise,
 * online devices open the light control screen and offline ones the settings screen. Upgrade
 * status maps that arrive later are passed to the current adapter, and the list is redrawn.
 */
package com.velravik.video.mainpage.devicelist.card.light;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.light.LightActivity;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;

import java.util.List;
import java.util.Map;

/**
 * 灯列表
 */
public class LightListFragment extends AbsMainListFragment {

    /**
     * Set by showData. onGetFirmwareUpdateState uses it without a check, so showData must run
     * first.
     */
    LightListAdapter lightListAdapter;

    @Override
    public void showData(List<Device> data) {
        // A new adapter is made on every call, so it starts with an empty upgrade map until the
        // next status update arrives.
        lightListAdapter = new LightListAdapter(data, getActivity());
        mListView.setAdapter(lightListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        // Same routing by online state as onItemClick, but without the upgrade check.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            LightActivity.startActivity(getContext(),
                    device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getContext(),
                    device.getDeviceId());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If no adapter is set yet, the tap is ignored.
        ListAdapter adapter = mListView.getAdapter();
        if (adapter != null) {
            LightListAdapter lightAdatper = (LightListAdapter) adapter;
            Device device = (Device) lightAdatper.getItem(position);
            // Status is read from FirmUpgradeDao rather than the adapter's map. Only status 2
            // opens the firmware screen; any other status falls through to normal routing.
            if ((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device))
                    && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
                FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
                return;
            }
            if (device.getOnlineType() == OnlineType.ONLINE) {
                LightActivity.startActivity(getContext(), device.getDeviceId());
            } else {
                SettingActivity.toSettingActivity(getContext(), device.getDeviceId());
            }
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> deviceNeedreboot) {
        // The adapter keeps this map object as it is and the list redraws at once.
        lightListAdapter.setdeviceUpgratestatus(deviceUpgratestatus);
        lightListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM","--------获得固件升级状态信息");
    }

}
