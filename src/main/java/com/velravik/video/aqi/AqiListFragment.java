/*
 * Shows air-quality devices in the shared main list through AqiListAdapter and decides where a tap
 * leads. Each showData call swaps in a new adapter after releasing the old adapter's receiver.
 * Firmware status sent later to onGetFirmwareUpdateState goes to the current adapter, which then
 * redraws.
 */
package com.velravik.video.aqi;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;

import java.util.List;
import java.util.Map;

public class AqiListFragment extends AbsMainListFragment {

    AqiListAdapter aqiListAdapter;

    @Override
    public void showData(List<Device> deviceList) {
        // Each call builds a new adapter, and each adapter registers its own broadcast receiver in
        // its constructor, so the previous adapter's receiver is unregistered first.
        if (aqiListAdapter != null) {
            aqiListAdapter.unregister();
        }
        aqiListAdapter = new AqiListAdapter(getActivity(), deviceList, mListView);
        mListView.setAdapter(aqiListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        // Online devices open the live readings page; offline devices go straight to settings.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            AqiMainActivity.startActivity(getActivity(), device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = ((Device) parent.getAdapter().getItem(position));
        if (device != null) {
            // A user has settings access if they own the device or were granted the settings
            // permission.
            boolean isMySettingDevice = DeviceHelper.isMyDevice(device)
                    || DeviceSharePermissionHelper.isGivenSettingsPermission(device);
            // upgrade status 2: upgrading
            if (isMySettingDevice && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
                // An upgrade in progress takes precedence over the online check and sends
                // permitted users to the firmware page.
                FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
                return;
            }
            if (device.getOnlineType() == OnlineType.ONLINE) {
                AqiMainActivity.startActivity(getActivity(), device.getDeviceId());
            } else {
                SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
            }
        }
    }
    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgradeStatus,
                                         Map<String, Boolean> isDeviceUpgradeOpen) {
        // notifyDataSetChanged re-runs getView for the visible rows, so the upgrade panels appear
        // at once. The new map replaces any earlier one.
        aqiListAdapter.setdeviceUpgratestatus(deviceUpgradeStatus);
        aqiListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM","--------获得固件升级状态信息");
    }
}
