/*
 * Shows the user's smart locks in a list through SmartLockListAdapter and reacts to the
 * presenter's callbacks as the ILockListView. A new presenter is created on each resume; it
 * delivers devices to showData, which stores their ids, starts a lock-state request per device,
 * checks initial passwords and installs a fresh adapter. Firmware status callbacks push a status
 * map into the adapter, and lock-state callbacks just redraw the list. Tapping a row opens the
 * firmware page while an upgrade is running, the lock page when online, or the settings page when
 * offline. onPause stops the lock-state requests started by the current presenter.
 */
package com.velravik.video.mainpage.devicelist.card.smartlock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.mainpage.devicelist.card.smartlock.presenter.LockListPresenterImpl;
import com.velravik.video.mainpage.devicelist.card.smartlock.view.ILockListView;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.smartlock.SmartLockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartlockListFragment extends AbsMainListFragment implements ILockListView {
    SmartLockListAdapter smartLockListAdapter;
    private LockListPresenterImpl lockListPresenter;
    private List<Device> mdevices = new ArrayList<>();
    private List<String> mDeviceIds = new ArrayList<>();
    Map<String,LockState> lockStateMap = new HashMap<>();
    @Override
    public void onResume() {
        super.onResume();
        // A new presenter per resume; showData and onPause both call the presenter created here.
        lockListPresenter = new LockListPresenterImpl(this);
    }

    @Override
    public void showData(List<Device> devices) {
        mdevices.clear();
        mdevices.addAll(devices);
        mDeviceIds.clear();
        // mDeviceIds is cleared first, so inserting at index i keeps it aligned with the device
        // order in the list.
        for (int i = 0; i < devices.size(); i++) {
            mDeviceIds.add(i, devices.get(i).getDeviceId());
            lockListPresenter.obtainLockStateOnTime(devices.get(i).getDeviceId());
        }
        lockListPresenter.checkDevInitPwd(mDeviceIds);
        // A new adapter is built each time with an empty upgrade map, so upgrade panels stay
        // hidden until the next onGetFirmwareUpdateState supplies a map.
        smartLockListAdapter = new SmartLockListAdapter(getActivity(),devices);
        mListView.setAdapter(smartLockListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        // Online devices open the lock page with the from value 1; any other online type goes to
        // the settings page.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            SmartLockActivity.startActivity(getContext(), device.getDeviceId(),1);
        }else {
            SettingActivity.toSettingActivity(getContext(),device.getDeviceId());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Device device = (Device) ((SmartLockListAdapter) mListView.getAdapter()).getItem(position);
        SmartLockListAdapter.ViewHolder holder1 = null;
        // The clicked row's ViewHolder is needed for the shared-element transition; without it the
        // lock page opens without animation.
        Object TAG = view.getTag();
        if (null != TAG && TAG instanceof SmartLockListAdapter.ViewHolder) {
            holder1 = (SmartLockListAdapter.ViewHolder) TAG;
        }
        final SmartLockListAdapter.ViewHolder holder = holder1;
        final Device device1 = (Device) parent.getAdapter().getItem(position);
        if (device1 != null) {
            // upgrade status 2: upgrading
            if ((DeviceHelper.isMyDevice(device1) || DeviceSharePermissionHelper.isGivenSettingsPermission(device1))
                    && FirmUpgradeDao.getDevUpgradeStatus(getContext(), device1.getDeviceId()) == 2){
                FirmwareActivity.startActivity(getActivity(), device1.getDeviceId());
            }else {
                if (device1.getOnlineType() == OnlineType.ONLINE) {
                    if (holder != null) {
                        // The card background and lock icon are paired with the transition names
                        // sensorBackgroundView and sensorview so the lock page can animate from
                        // them.
                        Pair pair = new Pair(holder.lockCardBg, "sensorBackgroundView");
                        Pair pair1 = new Pair(holder.imgLock, "sensorview");
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair1, pair);
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), SmartLockActivity.class.getName());
                        // The lock page receives the device id under lockdeviceId and the from
                        // value 1.
                        intent.putExtra("lockdeviceId", device1.getDeviceId());
                        intent.putExtra("from",1);
                        getActivity().startActivity(intent, options.toBundle());
                    } else {
                        SmartLockActivity.startActivity(getContext(), device1.getDeviceId(),1);
                    }
                } else {
                    SettingActivity.toSettingActivity(getContext(), device1.getDeviceId());
                }
            }
        }
    }


    @Override
    public void onCheckInitPwdState(List<CheckUserDevPwdNilResult.UserDevPwdNil> userDevPwdNilList) {
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> stateMap,Map<String, Boolean> stateMap1) {
        // Only the first map, device id to status code, reaches the adapter; the second map is not
        // used here. This relies on showData having created the adapter.
        smartLockListAdapter.setdeviceUpgratestatus(stateMap);
        smartLockListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLockType(SmartLockType smartLockType) {

    }

    @Override
    public void onGetLockStates(String deviceId, LockState state) {
        // Redraws every row; the id and state passed in are not stored here, so each row renders
        // from its Device's own extend data.
        smartLockListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLockStateErrors(String deviceId, String message) {
        smartLockListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showload() {

    }

    @Override
    public void dismissLoad() {

    }

    @Override
    public void onRequestError(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-device lock-state requests started in showData before the fragment leaves
        // the screen.
        lockListPresenter.stopObtainLockState();
    }
}
