/*
 * Shows the temperature device list and routes a tapped device: owned or settings-permitted
 * devices with stored upgrade status 2 open the firmware screen, and all others open the
 * temperature main screen when online or the settings screen when not. Firmware states that arrive
 * later are pushed into the adapter built by showData and the list is redrawn.
 */
package com.velravik.video.mainpage.devicelist.card.temperature;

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
import com.velravik.video.temperature.TemperatureMainActivity;

import java.util.List;
import java.util.Map;

public class TemperatureListFragment extends AbsMainListFragment {

    /**
     * Created anew on each showData call; onGetFirmwareUpdateState writes into whichever adapter
     * is current, so it relies on showData having run first.
     */
    TemperatureListAdapter temperatureListAdapter;

    @Override
    public void showData(List<Device> deviceList) {

        temperatureListAdapter = new TemperatureListAdapter(getActivity(), deviceList, mListView);
        mListView.setAdapter(temperatureListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {

        // Same online/offline split as the fallback in onItemClick, but without the firmware
        // status check.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            TemperatureMainActivity.startActivity(getActivity(), device.getDeviceId());
        } else {

            SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.i("LightListFragment", "onItemClick");
        // The item is taken from the adapter at the clicked position and cast to Device; a null
        // item makes the click do nothing.
        Device device = (Device) parent.getAdapter().getItem(position);
        if (device != null) {
            // Only owners or users granted settings permission can be sent to the firmware screen;
            // anyone else falls through to the online/offline routing even when the status is 2.
            if (DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) {
                // The status is read from FirmUpgradeDao for this device id; with status 2 the
                // firmware page opens and the return skips the normal routing.
                if (FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2) {
                    FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
                    return;
                }
            }

            if (device.getOnlineType() == OnlineType.ONLINE) {
                TemperatureMainActivity.startActivity(getActivity(), device.getDeviceId());
            } else {
                SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
            }
        }

    }
    @Override
    public void onGetFirmwareUpdateState(Map<String,Integer> devUpdateState, Map<String,Boolean> forceUpdate) {

        // Only the state map is passed on and the force-update map is not used here; the whole map
        // replaces the adapter's statuses before notifyDataSetChanged redraws the rows.
        temperatureListAdapter.setdeviceUpgratestatus(devUpdateState);
        temperatureListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");

    }
}
