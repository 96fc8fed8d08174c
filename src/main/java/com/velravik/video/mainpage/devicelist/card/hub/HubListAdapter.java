/*
 * Renders one row per hub device, covering name, online state, firmware-upgrade panels and sharing
 * badge. getView reuses recycled rows through a ViewHolder stored as the view tag, and setData
 * fills that holder from the device at the position. The upgrade panels are driven by
 * deviceUpgratestatus, a map from device ID to status code that the owning fragment replaces
 * through setdeviceUpgratestatus before it calls notifyDataSetChanged. Rows are recycled, so every
 * branch in setData sets the visibility and click listener of each view it controls. Otherwise a
 * row would keep state left by another device.
 */
package com.velravik.video.mainpage.devicelist.card.hub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HubListAdapter extends BaseAdapter {
    /**
     * The list passed in by the caller is kept as is; the count, items and rows all read from it.
     */
    List<Device> deviceList;

    Activity context;
    /**
     * Starts empty, so until a status map arrives no row shows the updating or failed panel.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap<String, Integer>();

    /**
     * Stores the caller's map reference, replacing the current one. The caller must then call
     * notifyDataSetChanged for rows to redraw.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> deviceUpgratestatus) {
        this.deviceUpgratestatus = deviceUpgratestatus;
    }

    public HubListAdapter(Activity context, List<Device> deviceList) {
        this.deviceList = deviceList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its ViewHolder built only when no recycled view is offered. Later
        // rows reuse the holder from the tag, so the lookups run once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.velravik_main_hub_list_adapter, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        setData((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void setData(final ViewHolder holder, int position) {
        // Indexes the list directly, so the position must be within 0 to getCount() - 1.
        final Device device = deviceList.get(position);

        //设置Hub的名称
        holder.tvHubAlias.setText(device.getAlias());

        //设置升级状态信息
        //这是我的设备,或者具有设置权限
        if ((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device))) {
            //当该设备正在升级或升级失败时
            if (deviceUpgratestatus.containsKey(device.getDeviceId()) && (deviceUpgratestatus.get(device.getDeviceId()) == 2 || deviceUpgratestatus.get(device.getDeviceId()) == 4)) {
                // While upgrading or failed, the offline hint, check and config views are hidden,
                // so the upgrade panel is the only status shown.
                holder.tvOffLine.setVisibility(View.INVISIBLE);
                holder.tvCheck.setVisibility(View.INVISIBLE);
                holder.tvConfig.setVisibility(View.INVISIBLE);

                //当正在升级时
                if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                    // Status 2 shows the updating panel and hides the failure panel.
                    holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                    holder.failFirmware.setVisibility(View.GONE);
                }
                //升级失败
                else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                    // Status 4 shows the failure panel with cancel and retry, and hides the
                    // updating panel.
                    holder.updatingFirmwareRl.setVisibility(View.GONE);
                    holder.failFirmware.setVisibility(View.VISIBLE);

                    // Cancel resets the failed state through FirmwaveUpgrader and hides the panel
                    // in this row at once, without waiting for a new status map.
                    holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                            holder.failFirmware.setVisibility(View.GONE);
                        }
                    });

                    holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry first resets the failed state, then starts a new upgrade. It
                            // uses the cached user's account name and the upgrade type that
                            // UpgradeTypeUtil reports for this device. The row then switches to
                            // the updating panel.
                            FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                            FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                            holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                            holder.failFirmware.setVisibility(View.GONE);
                        }
                    });
                }

                // During an upgrade the online mark and icon still follow the device, and an
                // offline device only loses the online mark.
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.tvOn.setVisibility(View.VISIBLE);
                    holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_online);
                } else {
                    holder.tvOn.setVisibility(View.INVISIBLE);
                    holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_offline);
                }
            } else {
                // Outside an upgrade both upgrade panels are hidden, so a recycled row that showed
                // one is reset.
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.GONE);

                // Rows whose online type is neither OFFLINE nor ONLINE leave the status views as
                // the recycled row had them.
                if (device.getOnlineType() == OnlineType.OFFLINE) {
                    holder.tvOffLine.setVisibility(View.VISIBLE);
                    holder.tvCheck.setVisibility(View.VISIBLE);
                    holder.tvConfig.setVisibility(View.INVISIBLE);
                    // The Wi-Fi help page opens with this device's ID when tvConfig is clicked.
                    holder.tvConfig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WifiHelpActivity.startActivity(context, device.getDeviceId());
                        }
                    });
                    holder.tvOn.setVisibility(View.INVISIBLE);
                    holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_offline);
                } else if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.tvOffLine.setVisibility(View.INVISIBLE);
                    holder.tvCheck.setVisibility(View.INVISIBLE);
                    holder.tvOn.setVisibility(View.VISIBLE);
                    holder.tvConfig.setVisibility(View.INVISIBLE);
                    // Clears the listener that an offline device may have left on this recycled
                    // view.
                    holder.tvConfig.setOnClickListener(null);
                    holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_online);
                }
            }
        } else {
            // Devices the user neither owns nor holds settings permission for never show upgrade
            // panels, whatever the status map holds.
            holder.updatingFirmwareRl.setVisibility(View.GONE);
            holder.failFirmware.setVisibility(View.GONE);

            if (device.getOnlineType() == OnlineType.OFFLINE) {
                holder.tvOffLine.setVisibility(View.VISIBLE);
                holder.tvCheck.setVisibility(View.VISIBLE);
                holder.tvConfig.setVisibility(View.INVISIBLE);
                holder.tvConfig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WifiHelpActivity.startActivity(context, device.getDeviceId());
                    }
                });
                holder.tvOn.setVisibility(View.INVISIBLE);
                holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_offline);
            } else if (device.getOnlineType() == OnlineType.ONLINE) {
                holder.tvOffLine.setVisibility(View.INVISIBLE);
                holder.tvCheck.setVisibility(View.INVISIBLE);
                holder.tvOn.setVisibility(View.VISIBLE);
                holder.tvConfig.setVisibility(View.INVISIBLE);
                holder.tvConfig.setOnClickListener(null);
                holder.imgHub.setImageResource(com.velravik.superapp.R.drawable.ic_hub_online);
            }
        }

        // Ownership alone decides the badge; settings permission plays no part here. An owned
        // device gets the share icon, which opens the share flow through ShareUtil.
        if (DeviceHelper.isMyDevice(device)) {
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.share);
            holder.tvFrom.setVisibility(View.INVISIBLE);
            holder.tvShareAcc.setVisibility(View.INVISIBLE);
            holder.imgShareType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
                }
            });
        } else {
            // A shared device shows the head icon and the owner's account. The icon's listener is
            // cleared so a recycled row cannot keep the owner's share action.
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.head);
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setText(DeviceHelper.getDeviceOwnerAccount(device));
            holder.imgShareType.setOnClickListener(null);
        }
    }

    /**
     * Holds the view lookups of one row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imgHub;
        TextView tvOn;
        TextView tvOffLine;
        TextView tvCheck;
        TextView tvConfig;
        TextView tvHubAlias;
        //用于设置分享标志的imageview
        ImageView imgShareType;
        TextView tvShareAcc;
        TextView tvFrom;

        //升级标识框
        RelativeLayout updatingFirmwareRl;
        RelativeLayout failFirmware;
        TextView tvCancel;
        TextView tvRetry;

        //初始化
        public ViewHolder(View v) {
            imgHub = (ImageView) v.findViewById(R.id.img_device_main_hub_list);
            tvOn = (TextView) v.findViewById(R.id.tv_on_hub);
            tvOffLine = (TextView) v.findViewById(R.id.tv_offline_hub);
            tvCheck = (TextView) v.findViewById(R.id.tv_offline_check_hub);
            tvConfig = (TextView) v.findViewById(R.id.tv_offline_config_hub);
            tvHubAlias = (TextView) v.findViewById(R.id.tv_hub_alias);
            imgShareType = (ImageView) v.findViewById(R.id.img_share_hub);
            tvShareAcc = (TextView) v.findViewById(R.id.tv_from_useracc_hub);
            tvFrom = (TextView) v.findViewById(R.id.tv_share_from);

            updatingFirmwareRl = (RelativeLayout) v.findViewById(R.id.updating_firmware_rl);
            failFirmware = (RelativeLayout) v.findViewById(R.id.fail_firmware_rl);
            tvCancel = (TextView) v.findViewById(R.id.bt_firmware_cancel);
            tvRetry = (TextView) v.findViewById(R.id.bt_firmware_retry);
        }
    }
}
