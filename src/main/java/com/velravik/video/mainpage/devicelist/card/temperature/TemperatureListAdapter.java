/*
 * Fills each thermostat row from the device and an upgrade-status map keyed by device id. The map
 * wins over the online state: 2 shows upgrading, 4 shows failed with a retry button, and only
 * devices without either status show online or offline. Retry starts a new upgrade and marks the
 * row as upgrading at once.
 */
package com.velravik.video.mainpage.devicelist.card.temperature;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The thermostat list: name, state (online, offline, upgrading, upgrade failed with a retry) and,
 * for a shared device, its owner.
 */
public class TemperatureListAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * The caller's list itself, not a copy.
     */
    private final List<Device> mDevices;
    private Map<String, Integer> mUpgradeStatus = new HashMap<>();

    public TemperatureListAdapter(Activity context, List<Device> devices, ListView listView) {
        mContext = context;
        mDevices = devices;
    }

    /**
     * By device id, the firmware upgrade state (2 upgrading, 4 failed).
     */
    public void setdeviceUpgratestatus(Map<String, Integer> upgradeStatus) {
        // Only the reference is kept, so the retry handler's put writes into the caller's map.
        mUpgradeStatus = upgradeStatus;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is refilled in full below, since it may still show another device.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_temperature_list, parent, false);
        }
        final Device device = mDevices.get(position);
        TextView alias = (TextView) convertView.findViewById(R.id.tv_temperature_alias);
        TextView state = (TextView) convertView.findViewById(R.id.tv_temperature_state);
        TextView owner = (TextView) convertView.findViewById(R.id.tv_temperature_owner);
        TextView retry = (TextView) convertView.findViewById(R.id.tv_temperature_retry);

        alias.setText(device.getAlias() == null ? device.getDeviceId() : device.getAlias());
        // The owner line appears only for a device shared from another account, naming its owner.
        if (DeviceHelper.isMyDevice(device)) {
            owner.setVisibility(View.GONE);
        } else {
            owner.setVisibility(View.VISIBLE);
            owner.setText(mContext.getString(R.string.temperature_list_from, DeviceHelper.getDeviceOwnerAlias(device)));
        }

        Integer status = mUpgradeStatus == null ? null : mUpgradeStatus.get(device.getDeviceId());
        // Hidden first on every bind so a recycled row from a failed device does not keep its
        // button; the listener it still holds does nothing while hidden.
        retry.setVisibility(View.GONE);
        if (status != null && status == 2) {
            state.setText(R.string.temperature_list_upgrading);
        } else if (status != null && status == 4) {
            state.setText(R.string.temperature_list_upgrade_failed);
            retry.setVisibility(View.VISIBLE);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The failed state is reset before the upgrade is started again, for the
                    // current account and the device's upgrade type.
                    FirmwaveUpgrader.confirmAndResetUpgradeFailed(mContext, device.getDeviceId());
                    FirmwaveUpgrader.upgrade(mContext, UserCache.getCache().getUser().getAccountName(),
                            device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                    // Marking the row 2 and redrawing shows it as upgrading at once, without
                    // waiting for a new status map.
                    mUpgradeStatus.put(device.getDeviceId(), 2);
                    notifyDataSetChanged();
                }
            });
        } else if (device.getOnlineType() == OnlineType.ONLINE) {
            state.setText(R.string.temperature_list_online);
        } else {
            state.setText(R.string.temperature_list_offline);
        }
        return convertView;
    }
}
