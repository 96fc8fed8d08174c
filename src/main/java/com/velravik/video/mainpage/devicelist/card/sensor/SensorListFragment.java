/*
 * Shows sensor devices as cards through SensorListAdapter and routes taps on them. A device the
 * user owns or may configure, whose stored upgrade status is 2, opens the firmware screen.
 * Otherwise an online device opens the sensor screen, using a shared-element transition when the
 * row's holder is available, and any other device opens settings. Upgrade maps passed to
 * onGetFirmwareUpdateState go into the adapter, and rows are rebound on resume.
 */
package com.velravik.video.mainpage.devicelist.card.sensor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.sensor.view.SensorActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;

import java.util.List;
import java.util.Map;

public class SensorListFragment extends AbsMainListFragment {

    SensorListAdapter sensorListAdapter;

    @Override
    public void showData(List<Device> devices) {
        // A new adapter starts with an empty upgrade map, so no upgrade panels show until the next
        // onGetFirmwareUpdateState.
        sensorListAdapter = new SensorListAdapter(getActivity(), devices);
        mListView.setAdapter(sensorListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        if (device.getOnlineType() == OnlineType.ONLINE) {
            SensorActivity.startActivity(getContext(), device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getContext(), device.getDeviceId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) ((SensorListAdapter) mListView.getAdapter()).getItem(position);
        SensorListAdapter.ViewHolder holder = null;
        Object holdertag = view.getTag();
        // The tag holds the adapter's ViewHolder only for rows the adapter inflated; without one,
        // the plain start below is used with no transition.
        if (holdertag != null && holdertag instanceof SensorListAdapter.ViewHolder) {
            holder = (SensorListAdapter.ViewHolder) holdertag;
        }
        Device deviceCache = (Device) parent.getAdapter().getItem(position);
        if (deviceCache != null) {
            if (DeviceHelper.isMyDevice(deviceCache) || DeviceSharePermissionHelper.isGivenSettingsPermission(deviceCache)) {
                // Reads the stored upgrade status, not the adapter's map, so a device whose stored
                // status is 2 always opens the firmware screen first.
                if (FirmUpgradeDao.getDevUpgradeStatus(getContext(), deviceCache.getDeviceId()) == 2) {
                    FirmwareActivity.startActivity(getActivity(), deviceCache.getDeviceId());
                    return;
                }
            }
            if (deviceCache.getOnlineType() == OnlineType.ONLINE) {
                if (holder != null) {
                    // Each view is paired with a transition name; the launched screen needs views
                    // with matching names for the shared-element animation to run.
                    Pair pairBackground = new Pair<>(holder.sensorCardBg, "sensorBackgroundView");
                    Pair pairSensor = new Pair<>(holder.imgSensor, "sensorview");
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(), pairSensor, pairBackground);
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), SensorActivity.class.getName());
                    intent.putExtra("sensordeviceId", deviceCache.getDeviceId());
                    getActivity().startActivity(intent, optionsCompat.toBundle());
                } else {
                    SensorActivity.startActivity(getContext(), deviceCache.getDeviceId());
                }
            } else {
                SettingActivity.toSettingActivity(getContext(), deviceCache.getDeviceId());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SensorListAdapter adapter = (SensorListAdapter) mListView.getAdapter();
        if (adapter != null) {
            // Rebinding on resume refreshes online state and icons for the visible rows, and it
            // queries online door magnets again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgrateData, Map<String, Boolean> deviceHasNew) {
        // showData must have run first, since it is the only place the adapter field is set.
        sensorListAdapter.setdeviceUpgratestatus(deviceUpgrateData);
        sensorListAdapter.notifyDataSetChanged();
    }

}
