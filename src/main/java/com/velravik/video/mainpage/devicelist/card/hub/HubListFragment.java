/*
 * Lists hub devices and routes a tap to the firmware-upgrade page, the hub screen or settings.
 * showData wraps the devices in a HubListAdapter and binds it to mListView.
 * onGetFirmwareUpdateState passes the upgrade-status map to that adapter and redraws it, so it
 * needs showData to have run first. onItemClick reads the tapped device from the adapter of the
 * clicked list, not from the field.
 */
package com.velravik.video.mainpage.devicelist.card.hub;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.hub.view.HubActivity;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;

import java.util.List;
import java.util.Map;

/**
 * Hub 设备列表
 */
public class HubListFragment extends AbsMainListFragment {
    HubListAdapter hubListAdapter;

    @Override
    public void showData(List<Device> list) {
        // The cast requires the fragment's context to be an Activity; HubListAdapter uses it to
        // inflate rows and start pages.
        hubListAdapter = new HubListAdapter((Activity) getContext(), list);
        mListView.setAdapter(hubListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        // ONLINE devices open HubActivity; every other online type opens settings.
        if (device.getOnlineType() == OnlineType.ONLINE)
            HubActivity.startActivity(getActivity(), device.getDeviceId());
        else
            SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Log.i("LightListFragment", "onItemClick");
        // The device comes from whichever adapter the clicked AdapterView holds, and a null item
        // is ignored.
        Device device = (Device) parent.getAdapter().getItem(position);
        if (device != null) {
            // The firmware page is chosen only when the user owns the device or holds settings
            // permission and FirmUpgradeDao reports status 2. The status is read at tap time,
            // separate from the adapter's map.
            if ((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
                //跳转到固件升级中的页面
                FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
            } else {
                // This opens HubActivity directly instead of going through showDevicePage, so a
                // change to the online routing has to be made in both places.
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    //进入设备详情页
                    HubActivity.startActivity(getActivity(), device.getDeviceId());
                } else {
                    //离线时进入设置页
                    SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
                }
            }
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> isHaveNewVersionMap) {
        // The adapter keeps this map reference, and the redraw makes each row show the updating or
        // failed panel for its device ID.
        hubListAdapter.setdeviceUpgratestatus(deviceUpgratestatus);
        hubListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }
}
