/*
 * Binds a list of devices to sensor card rows, choosing each card's title, icon, offline actions,
 * firmware-upgrade panel and sharing badge from the device's state. getView reuses rows through a
 * ViewHolder kept in the view tag and passes each row to setData. setData reads a per-device
 * upgrade code map that setdeviceUpgratestatus replaces from outside. For online door magnets,
 * setData also starts an asynchronous state query. Its result is applied on the main thread only
 * if the holder's boundDeviceId still names the queried device.
 */
package com.velravik.video.mainpage.devicelist.card.sensor;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.magnet.constatnt.MagnetStatus;
import com.velravik.sdk.iotdevice.func.magnet.reault.ObtainMagnetStateResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SensorListAdapter extends BaseAdapter {
    Activity context;
    /**
     * Held by reference and not copied, so the count and items always follow the caller's list.
     */
    List<Device> deviceList;
    /**
     * Maps a device ID to an upgrade status code. It starts empty, so every row hides both upgrade
     * panels until a real map is supplied.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap();

    public SensorListAdapter(Activity context, List<Device> deviceList) {
        this.deviceList = deviceList;
        this.context = context;
    }

    /**
     * Replaces the map instead of merging into it, and does not redraw, so notifyDataSetChanged
     * has to follow for rows to change.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> deviceUpgratestatus) {
        this.deviceUpgratestatus = deviceUpgratestatus;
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
        // The ID is the position, so it shifts whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.velravik_main_sensor_list_adapter, null);
            holder = new ViewHolder(convertView);
            // The tag lets recycled rows skip the view lookups, and it lets the fragment's click
            // handler get the holder back for its transition.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(holder, position);
        return convertView;
    }

    private void setData(final ViewHolder holder, int position) {
        final Device device = deviceList.get(position);
        // Set before any asynchronous work starts, so a late magnet result can check whether this
        // row still shows that device.
        holder.boundDeviceId = device.getDeviceId();

        if (!TextUtils.isEmpty(device.getAlias())) {
            holder.tvSensorAlias.setText(device.getAlias());
        } else {
            // With no alias, the title is the first product type's string form. The product type
            // list must be non-empty, since index 0 is read throughout.
            holder.tvSensorAlias.setText(device.getProductTypes().get(0).toString());
        }
        // The query runs for every online door magnet row, including the upgrade branch below, so
        // its result can later replace the icon chosen there.
        if (device.getOnlineType() == OnlineType.ONLINE && device.getProductTypes().get(0).equals(ProductType.DOOR_MAGNET)) {
            obtainMagnetStatus(device, holder);
        }
        // Upgrade status 2 shows the updating panel, 4 the failure panel
        if ((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device)) && deviceUpgratestatus.containsKey(device.getDeviceId())
                && (deviceUpgratestatus.get(device.getDeviceId()) == 2 || deviceUpgratestatus.get(device.getDeviceId()) == 4)) {
            // While an upgrade panel shows, the status and action labels are hidden; INVISIBLE
            // keeps their space in the layout.
            holder.tvWhiteOff.setVisibility(View.INVISIBLE);
            holder.tvOffLine.setVisibility(View.INVISIBLE);
            holder.tvCheck.setVisibility(View.INVISIBLE);
            holder.tvConfig.setVisibility(View.INVISIBLE);
            holder.tvMagnetState.setVisibility(View.INVISIBLE);
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                holder.failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind, so a recycled row acts on the device it
                // shows now; device is final so the listener can capture it.
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel clears the failed state through the upgrader and hides the panel.
                        // The map here is left unchanged, so a rebind before a new map arrives
                        // shows the failure panel again.
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
                holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the failed state, then starts a new upgrade for the
                        // logged-in account with the type the utility picks for this device. It
                        // switches the row to the updating panel right away.
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        FirmwaveUpgrader.upgrade(context,
                                UserCache.getCache().getUser().getAccountName(), device.getDeviceId(),
                                UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                        holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
            }
            // Online devices get the lit drawables and others the dim ones, but the bell uses one
            // image for both. A product type outside these four keeps whatever icon the recycled
            // row last had.
            if (device.getOnlineType() == OnlineType.ONLINE) {
                if (device.getProductTypes().get(0) == ProductType.BODY_SENSING
                        || device.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_sensors);
                } else if (device.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door);
                } else if (device.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_smoke);
                } else if (device.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.bell_single_card);
                }
            } else {
                if (device.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER
                        || device.getProductTypes().get(0) == ProductType.BODY_SENSING) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_sensors_off);
                } else if (device.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door_of);
                } else if (device.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_smoke_off);
                } else if (device.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.bell_single_card);
                }
            }
        } else {
            // A door magnet keeps its state label visible but empty until the async query fills
            // it; for an offline magnet no query runs, so it stays empty.
            if (device.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                holder.tvMagnetState.setText("");
                holder.tvMagnetState.setVisibility(View.VISIBLE);
            } else {
                holder.tvMagnetState.setVisibility(View.INVISIBLE);
            }
            // Both upgrade panels are hidden here because the status is neither 2 nor 4, or the
            // user neither owns the device nor has settings permission.
            holder.updatingFirmwareRl.setVisibility(View.GONE);
            holder.failFirmware.setVisibility(View.GONE);
            if (device.getOnlineType() == OnlineType.OFFLINE) {
                if (device.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER
                        || device.getProductTypes().get(0) == ProductType.BODY_SENSING) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_sensors_off);
                } else if (device.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door_of);
                } else if (device.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_smoke_off);
                } else if (device.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.bell_single_card);
                }
                holder.tvOffLine.setVisibility(View.VISIBLE);

                // Check and config show only for devices the user owns that are not sub-devices.
                // Config opens the Wi-Fi help screen for this device.
                if (DeviceHelper.isMyDevice(device) && !DeviceHelper.isSubDevice(device)) {
                    holder.tvCheck.setVisibility(View.VISIBLE);
                    holder.tvConfig.setVisibility(View.VISIBLE);

                    holder.tvConfig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WifiHelpActivity.startActivity(context, device.getDeviceId());
                        }
                    });
                } else {
                    holder.tvCheck.setVisibility(View.INVISIBLE);
                    holder.tvConfig.setVisibility(View.INVISIBLE);
                    // Clearing the listener stops a recycled row from opening help for a device it
                    // no longer shows.
                    holder.tvConfig.setOnClickListener(null);
                }
            } else if (device.getOnlineType() == OnlineType.ONLINE) {
                // An online row hides every offline label and action, then picks the lit icon by
                // product type.
                holder.tvWhiteOff.setVisibility(View.INVISIBLE);
                holder.tvOffLine.setVisibility(View.INVISIBLE);
                holder.tvCheck.setVisibility(View.INVISIBLE);
                holder.tvConfig.setVisibility(View.INVISIBLE);

                if (device.getProductTypes().get(0) == ProductType.BODY_SENSING
                        || device.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_sensors);
                } else if (device.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door);
                } else if (device.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_smoke);
                } else if (device.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                    holder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.bell_single_card);
                }
                holder.tvConfig.setOnClickListener(null);
            }
        }
        // An owned device gets a clickable share icon that starts the share flow. A device shared
        // with the user shows the owner's alias with a non-clickable head icon.
        if (DeviceHelper.isMyDevice(device)) {
            Log.e("SENSOR", "PRIVATE");
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.share);
            holder.imgShareType.setClickable(true);
            holder.tvFrom.setVisibility(View.INVISIBLE);
            holder.tvShareAcc.setVisibility(View.INVISIBLE);
            holder.imgShareType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("SENSOR", "share click");
                    ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
                }
            });
        } else {
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.head);
            holder.imgShareType.setClickable(false);
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setText(device.getOwnerAlias());
            // Cleared so a recycled row that showed an owned device stops reacting to clicks.
            holder.imgShareType.setOnClickListener(null);
        }
    }

    /**
     * Requests the magnet state and observes the result on the main thread, so the callback can
     * touch the views directly.
     */
    private void obtainMagnetStatus(Device device, final ViewHolder viewHolder) {
        // Copied into a final local so the callback compares against the device this query was
        // for, not whatever the holder shows later.
        final String deviceId = device.getDeviceId();
        try {
            Velravik.get().getIotDeviceService().getMagnetFunc(device).obtainMagnetState(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ObtainMagnetStateResult>() {
                        @Override
                        public void call(ObtainMagnetStateResult obtainMagnetStateResult) {
                            // The row may have been rebound to another device meanwhile.
                            if (!TextUtils.equals(deviceId, viewHolder.boundDeviceId)) {
                                return;
                            }
                            // CLOSE shows the dim door icon and the closed message; any other
                            // status shows the lit icon and the open message.
                            if (obtainMagnetStateResult.getMagnetStatus().equals(MagnetStatus.CLOSE)) {
                                viewHolder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door_of);
                                viewHolder.tvMagnetState.setText(R.string.warn_message_menci_close);
                            } else {
                                viewHolder.imgSensor.setImageResource(com.velravik.superapp.R.drawable.card_door);
                                viewHolder.tvMagnetState.setText(R.string.warn_message_menci_open);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored, so a failed query leaves the label as binding set
                        // it, empty for a door magnet.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } catch (NotSupportFuncException e) {
            // Thrown when the device offers no magnet function; the trace is printed and the row
            // stays as bound.
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views, looked up once per inflated row. boundDeviceId is the one
     * field written on every bind rather than in the constructor.
     */
    class ViewHolder {
        ImageView imgSensor;
        TextView tvOffLine;
        TextView tvCheck;
        TextView tvConfig;
        TextView tvWhiteOff;
        TextView tvSensorAlias;
        TextView tvoff;
        ImageView imgShareType;
        TextView tvShareAcc;
        TextView tvFrom;
        RelativeLayout sensorCardBg;
        RelativeLayout updatingFirmwareRl;
        RelativeLayout failFirmware;
        TextView tvCancel;
        TextView tvRetry;
        TextView tvMagnetState;
        String boundDeviceId;

        public ViewHolder(View v) {
            sensorCardBg = (RelativeLayout) v.findViewById(R.id.sensor_card_bg);
            imgSensor = (ImageView) v.findViewById(R.id.img_device_main_sensor_list);
            tvoff = (TextView) v.findViewById(R.id.tv_off_sensor);
            tvOffLine = (TextView) v.findViewById(R.id.tv_offline_sensor);
            tvCheck = (TextView) v.findViewById(R.id.tv_offline_check_sensor);
            tvConfig = (TextView) v.findViewById(R.id.tv_offline_config_sensor);
            tvWhiteOff = (TextView) v.findViewById(R.id.tv_white_offline_sensor);
            tvSensorAlias = (TextView) v.findViewById(R.id.tv_sensor_alias);
            imgShareType = (ImageView) v.findViewById(R.id.img_share_sensor);
            tvShareAcc = (TextView) v.findViewById(R.id.tv_from_useracc_sensor);
            tvFrom = (TextView) v.findViewById(R.id.tv_share_from);
            updatingFirmwareRl = (RelativeLayout) v.findViewById(R.id.updating_firmware_rl);
            failFirmware = (RelativeLayout) v.findViewById(R.id.fail_firmware_rl);
            tvCancel = (TextView) v.findViewById(R.id.bt_firmware_cancel);
            tvRetry = (TextView) v.findViewById(R.id.bt_firmware_retry);
            tvMagnetState = (TextView) v.findViewById(R.id.tv_magnet_state);
        }

    }

}
