/*
 * Lists digital photo frame devices and routes a tap on a row to the matching page. showData
 * builds an EphotoAdapter over the devices and registers this fragment as the click handler.
 * onItemClick chooses between the firmware-upgrade page, the DigitalPhotos screen and settings.
 * onGetFirmwareUpdateState feeds the upgrade-status map to the adapter, so showData must run
 * first.
 */
package com.velravik.video.mainpage.devicelist.card.ephoto;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.digitalphotos.DigitalPhotos;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.util.ActivityUtil;

import java.util.List;
import java.util.Map;

public class EPhotoFragment extends AbsMainListFragment {
    private EphotoAdapter mEphotoAdapter;

    @Override
    public void showData(List<Device> list) {
        // A new adapter replaces the old one on every call, and the new one does not receive the
        // status map given to the previous adapter.
        mEphotoAdapter = new EphotoAdapter(getContext(), list);
        mListView.setAdapter(mEphotoAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void showDevicePage(Device device) {
        // Only ONLINE devices open DigitalPhotos with their device ID; any other online type goes
        // to settings.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            ActivityUtil.startActivityWithSerialize(DigitalPhotos.class, getActivity(), device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) mEphotoAdapter.getItem(position);
        // The firmware page is chosen only for the owner or a holder of settings permission, and
        // only when FirmUpgradeDao returns status 2 for this device. Otherwise the online check
        // below picks the detail screen or settings.
        if (((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device.getDeviceId()) == 2)) {
            //跳转到固件升级中的页面
            FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
        } else {
            if (device.getOnlineType() == OnlineType.ONLINE) {
                //进入设备详情页
                showDevicePage((Device) mEphotoAdapter.getItem(position));
            } else {
                //离线时进入设置页
                SettingActivity.toSettingActivity(getActivity(), device.getDeviceId());
            }
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> isHaveNewVersionMap) {
        // Replaces the adapter's status map, then redraws every row so each reflects its device's
        // entry.
        mEphotoAdapter.setdeviceUpgratestatus(deviceUpgratestatus);
        mEphotoAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }

}
