/*
 * Binds a list of air-quality devices to card rows and keeps the visible cards current. getView
 * inflates a new row or reuses an old one, keeps its widgets in a ViewHolder, and hands off to
 * update. update picks one of three looks: firmware upgrading or failed, offline, or online with a
 * PM2.5-based index, temperature and humidity; then it sets the owner or sharer footer. A local
 * broadcast receiver, registered in the constructor, redraws one visible row when a device reports
 * new data, so unregister must be called before the adapter is dropped.
 */
package com.velravik.video.aqi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.SylphExtentData;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.devicelist.card.sylph.SylphHelper;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AqiListAdapter extends BaseAdapter {

    private Context context;
    private List<Device> deviceList;
    private ListView listview;
    /**
     * Maps device id to firmware upgrade status. update only acts on the values 2 and 4, and a
     * device missing from the map is drawn as not upgrading. The map starts empty, so rows can be
     * bound before any status arrives.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap<>();
    private AqiDataBroadCastReceiver broadCastReceiver;

    /**
     * Registers the data receiver at once, so each adapter built holds a registration until
     * unregister is called.
     */
    public AqiListAdapter(Activity context, List<Device> deviceList, ListView listview) {
        this.deviceList = deviceList;
        this.context = context;
        this.listview = listview;
        register();
    }

    /**
     * Replaces the whole map instead of merging into it. Rows already on screen only reflect the
     * new map after the caller triggers notifyDataSetChanged.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> deviceUpgratestatus) {
        this.deviceUpgratestatus = deviceUpgratestatus;
    }

    public void register() {
        broadCastReceiver = new AqiDataBroadCastReceiver();
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver.
        // onReceive reads the device id from the "device_id" extra.
        IntentFilter filter = new IntentFilter("ACTION_SYLPH");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadCastReceiver, filter);
    }

    public void unregister() {
        // Uses the receiver instance stored by register, so it removes exactly this adapter's
        // registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadCastReceiver);
    }

    //aqi数据广播接收器
    class AqiDataBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String device_id = intent.getStringExtra("device_id");
            // The device is read from DeviceCache rather than from the intent, so the redraw uses
            // cached state. An unknown id gives null, which refreshOneItem ignores.
            Device device = DeviceCache.getInstance().getDevice(device_id);
            refreshOneItem(device);
        }
    }

    /**
     * Redraws one row in place instead of refreshing the whole list. It finds the device's index
     * by id in deviceList and maps that index to a child view, but only if it lies between the
     * first and last visible positions. For example, index 7 with first visible 5 is child 2. Rows
     * off screen are skipped, because getView binds them afresh when they scroll in.
     */
    private void refreshOneItem(Device device) {
        if (device == null) {
            return;
        }
        int indexOf = -1;
        for (int index = 0; index < deviceList.size(); index++) {
            if (deviceList.get(index).getDeviceId().equals(device.getDeviceId())) {
                indexOf = index;
                break;
            }
        }
        if (listview != null && indexOf > -1 && indexOf >= listview.getFirstVisiblePosition() && indexOf <= listview.getLastVisiblePosition()) {
            ViewHolder holder = (ViewHolder) listview.getChildAt(indexOf - listview.getFirstVisiblePosition()).getTag();
            // Guards against a recycled child that is now bound to another device; every update
            // call sets the holder's id.
            if (holder.deviceId.equals(device.getDeviceId())) {
                update(holder, device);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the device, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the ViewHolder
        // kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aqi_card_item, parent, false);
            holder = new ViewHolder();
            holder.aqiView = (AqiView) convertView.findViewById(R.id.aqi_card_view);
            holder.tvTemp = (TextView) convertView.findViewById(R.id.aqi_card_temp);
            holder.tvHumidity = (TextView) convertView.findViewById(R.id.aqi_card_humidity);
            holder.tvDeviceAlias = (TextView) convertView.findViewById(R.id.aqi_card_device_alias);
            holder.tvOffline = (TextView) convertView.findViewById(R.id.tv_card_offline);
            holder.tvCheck = (TextView) convertView.findViewById(R.id.tv_card_check);
            holder.tvNetwork = (TextView) convertView.findViewById(R.id.tv_card_network);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.aqi_card_head);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.aqi_card_from);
            holder.tvAccount = (TextView) convertView.findViewById(R.id.aqi_card_account);
            holder.updatingFirmwareRl = (RelativeLayout) convertView
                    .findViewById(R.id.updating_firmware_rl);
            holder.failFirmware = (RelativeLayout) convertView
                    .findViewById(R.id.fail_firmware_rl);
            holder.tvCancel = (TextView) convertView.findViewById(R.id.bt_firmware_cancel);
            holder.tvRetry = (TextView) convertView.findViewById(R.id.bt_firmware_retry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new SylphHelper is made on each bind and given the row's device before update draws
        // it.
        SylphHelper helper = new SylphHelper();
        helper.obtainSyphData(deviceList.get(position));
        update(holder, deviceList.get(position));
        return convertView;
    }


    /**
     * Sets every visibility, text and click listener for the row, and clears unused listeners with
     * null, because a recycled row keeps whatever the previous device left on it. refreshOneItem
     * also calls this for a single visible row.
     */
    private void update(ViewHolder holder, Device device) {
        holder.deviceId = device.getDeviceId();
        holder.tvDeviceAlias.setText(device.getAlias());
        // 关于框框的ui显示逻辑
        // upgrade status 2: upgrading, 4: upgrade failed
        if (deviceUpgratestatus.containsKey(device.getDeviceId()) && (deviceUpgratestatus
                .get(device.getDeviceId()) == 2 || deviceUpgratestatus.get(device.getDeviceId()) == 4)) {
            // While a device is upgrading or has failed, the status texts and readings are hidden
            // and the firmware panels take their place.
            holder.tvOffline.setVisibility(View.GONE);
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvNetwork.setVisibility(View.GONE);
            holder.tvNetwork.setOnClickListener(null);
            holder.tvTemp.setVisibility(View.GONE);
            holder.tvHumidity.setVisibility(View.GONE);
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                holder.failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.VISIBLE);
                // Cancel clears the failed state through FirmwaveUpgrader and hides the failure
                // panel at once, without waiting for a new status map.
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device
                                .getDeviceId());
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
                // Retry first clears the failed state. It then starts a new upgrade for the
                // current user's account, using the upgrade type UpgradeTypeUtil gives for this
                // device, and switches the panel to upgrading locally.
                holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device
                                .getDeviceId());
                        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(),
                                device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                        holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
            }
            // The index gauge is still drawn under the upgrade panels. An offline device gets an
            // empty single-colour gauge with the offline label.
            if (device.getOnlineType() != OnlineType.ONLINE) {
                holder.aqiView.setSingleColor(AqiView.BG_LINE_COLOR);
                holder.aqiView.setAngles(0);
                holder.aqiView.setValue(context.getResources().getString(R.string.offline));
                holder.aqiView.setDesc("");
            } else {
                if (device.getExtendData() == null) {
                    return;
                }
                SylphExtentData data = (SylphExtentData) device.getExtendData();
                holder.aqiView.setGradientColors(AqiView.COLORS);
                double pm25 = data.getPM25();
                double IAQI = AqiUtil.getIAQIValue(pm25);
                // Maps the index to a gauge angle with an offset of 30: IAQI 0 gives 30, IAQI 100
                // gives 90 and IAQI 200 gives 150.
                float angles = (float) (0.6 * IAQI + 30);
                holder.aqiView.setAngles(angles);
                // The value text is truncated, not rounded, so 87.9 shows as 87.
                holder.aqiView.setValue(String.valueOf((int) IAQI));
                String desc = AqiUtil.getIAQIDesc(IAQI);
                holder.aqiView.setDesc(desc);
            }
        } else {
            holder.updatingFirmwareRl.setVisibility(View.GONE);
            holder.failFirmware.setVisibility(View.GONE);
            if (device.getOnlineType() != OnlineType.ONLINE) {
                holder.tvTemp.setVisibility(View.GONE);
                holder.tvHumidity.setVisibility(View.GONE);

                holder.aqiView.setSingleColor(AqiView.BG_LINE_COLOR);
                holder.aqiView.setAngles(0);
                holder.aqiView.setValue(context.getResources().getString(R.string.offline));
                holder.aqiView.setDesc("");
                // Only the owner gets the check and network prompts, whose listener opens Wi-Fi
                // help for this device; a shared device shows just the offline label.
                if (DeviceHelper.isMyDevice(device)) {
                    holder.tvOffline.setVisibility(View.VISIBLE);
                    holder.tvCheck.setVisibility(View.VISIBLE);
                    holder.tvNetwork.setVisibility(View.VISIBLE);
                    holder.tvNetwork.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提示重新配网
                            WifiHelpActivity.startActivity(context, device.getDeviceId());
                        }
                    });
                } else {
                    holder.tvOffline.setVisibility(View.VISIBLE);
                    holder.tvCheck.setVisibility(View.GONE);
                    holder.tvNetwork.setVisibility(View.GONE);
                    holder.tvNetwork.setOnClickListener(null);
                }
            } else {
                holder.tvOffline.setVisibility(View.GONE);
                holder.tvCheck.setVisibility(View.GONE);
                holder.tvNetwork.setVisibility(View.GONE);
                holder.tvNetwork.setOnClickListener(null);

                holder.tvTemp.setVisibility(View.VISIBLE);
                holder.tvHumidity.setVisibility(View.VISIBLE);

                // An online device with no extend data gets a blank gauge and blank readings, so
                // no values from a recycled row stay on screen.
                if (device.getExtendData() == null) {
                    holder.aqiView.setSingleColor(AqiView.BG_LINE_COLOR);
                    holder.aqiView.setAngles(0);
                    holder.aqiView.setValue("");
                    holder.aqiView.setDesc("");
                    holder.tvTemp.setText("");
                    holder.tvHumidity.setText("");
                } else {
                // The extend data is cast to SylphExtentData, so devices in this list must carry
                // that type.
                SylphExtentData data = (SylphExtentData) device.getExtendData();
                holder.aqiView.setGradientColors(AqiView.COLORS);
                double pm25 = data.getPM25();
                double IAQI = AqiUtil.getIAQIValue(pm25);
                float angles = (float) (0.6 * IAQI + 30);
                holder.aqiView.setAngles(angles);
                holder.aqiView.setValue(String.valueOf((int) IAQI));
                String desc = AqiUtil.getIAQIDesc(IAQI);
                holder.aqiView.setDesc(desc);

                holder.tvTemp.setText(context.getResources().getString(R.string.aqi_card_temperature, String.format(Locale.getDefault(), "%.1f", data.getTemperature()) + "℃"));
                // Humidity is held as a fraction and scaled to percent, so 0.456 becomes "45.6%".
                // Both readings use the default locale, so the decimal separator follows the
                // device language.
                holder.tvHumidity.setText(context.getResources().getString(R.string.aqi_card_humidity, String.format(Locale.getDefault(), "%.1f", data.getHumidity() * 100) + "%"));
                }
            }
        }


        // Owners get a share icon that opens the sharing flow. Other users get a head icon with no
        // click listener, and the owner's account is shown under the from label.
        if (DeviceHelper.isMyDevice(device)) {
            holder.ivIcon.setImageResource(com.velravik.superapp.R.drawable.share);
            final String deviceId = device.getDeviceId();
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.judgeShareDevJumpActivity(context, deviceId);
                }
            });
            holder.tvFrom.setVisibility(View.GONE);
            holder.tvAccount.setVisibility(View.GONE);
        } else {
            holder.ivIcon.setImageResource(com.velravik.superapp.R.drawable.head);
            holder.ivIcon.setOnClickListener(null);
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvAccount.setVisibility(View.VISIBLE);
            holder.tvAccount.setText(device.getOwnerAccount());
        }

    }

    /**
     * Holds a row's views after inflation. deviceId records which device the row was last bound
     * to, and refreshOneItem checks it.
     */
    private static class ViewHolder {
        String deviceId;
        AqiView aqiView;
        TextView tvTemp;
        TextView tvHumidity;
        TextView tvDeviceAlias;
        TextView tvOffline;
        TextView tvCheck;
        TextView tvNetwork;
        ImageView ivIcon;

        TextView tvFrom;
        TextView tvAccount;

        RelativeLayout updatingFirmwareRl;
        RelativeLayout failFirmware;
        TextView tvCancel;
        TextView tvRetry;
    }
}
