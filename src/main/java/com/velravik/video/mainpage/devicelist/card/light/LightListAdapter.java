/*
 * Binds a list of devices to rows drawn as light cards. getView inflates a row only once, gives it
 * a ViewHolder and a one-time setup from initHolder, then redraws it with setData every time it is
 * shown. setData picks one of three looks: an upgrade panel (from the map passed to
 * setdeviceUpgratestatus), an offline card, or an online card whose colour, brightness bar and
 * on/off state come from the device's LightExtendData. Tapping the card toggles power through
 * controlPower, and releasing the seek bar sends a new brightness. Shared listeners find their
 * device through the position stored in each view's tag, and every successful device reply calls
 * notifyDataSetChanged so all rows redraw.
 */
package com.velravik.video.mainpage.devicelist.card.light;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartlight.SmartLightFunc;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ControlLightPowerStatusResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightBrightnessResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightColorResult;
import com.velravik.sdk.iotdevice.func.smartlight.result.ObtainLightPowerStatusResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.view.CircleColorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 灯列表适配器
 */
public class LightListAdapter extends BaseAdapter implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Devices indexed by the positions stored in view tags. The caller's list object is kept as it
     * is, so brightness written in onStopTrackingTouch lands in these same Device objects.
     */
    List<Device> dataList;
    /**
     * Activity used to inflate rows, read colour resources, show the loading dialog and start
     * other screens.
     */
    Activity context;

    public LightListAdapter(List<Device> dataList, Activity context) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Replaces the whole map of device id to upgrade status. Rows only reflect it on the next
     * redraw, so the caller follows this with notifyDataSetChanged.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> deviceUpgratestatus) {
        this.deviceUpgratestatus = deviceUpgratestatus;
    }


    /**
     * Device id to upgrade status code. It starts empty, so until a map is set no row takes the
     * upgrade branch in setData.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder and the setup in initHolder. A recycled row
        // keeps its holder and listeners and is only redrawn by setData.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.velravik_main_light_list_adapter, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Setup runs with the position of the row that first needed this view, so the device
            // requests it starts concern that device only.
            initHolder(holder, position);
        }
        // Runs for both new and recycled rows, so every visibility, listener and tag a row depends
        // on must be set here.
        setData((ViewHolder) convertView.getTag(), position);

        return convertView;
    }

    /**
     * Points the card and seek bar at this adapter's shared listeners, then asks the device's
     * light function for power, colour and brightness. The results are not read here: each one
     * only triggers a full redraw, and setData then reads the values from the device's
     * LightExtendData.
     */
    private void initHolder(ViewHolder holder, int position) {
        holder.lightLayout.setOnClickListener(this);
        holder.lightLayout.setTag(position);
        Device device = dataList.get(position);
        try {
            // getSmartLightFunc may throw NotSupportFuncException. The catch then skips all three
            // requests, but the seek bar wiring after the try still runs.
            SmartLightFunc smartLightFunc = Velravik.get().getIotDeviceService().getSmartLightFunc(device);
            // Errors and completion are ignored, so a failed request leaves the row as it was.
            // Only a result triggers a redraw.
            smartLightFunc.obtainLightPowerStatus(181).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ObtainLightPowerStatusResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ObtainLightPowerStatusResult result) {
                    notifyDataSetChanged();
                }
            });
            smartLightFunc.obtainLightColor(1289).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ObtainLightColorResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ObtainLightColorResult result) {
                    notifyDataSetChanged();
                }
            });
            smartLightFunc.obtainLightBrightness(1902).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ObtainLightBrightnessResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ObtainLightBrightnessResult result) {
                    notifyDataSetChanged();
                }
            });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }

        // The seek bar shares this adapter as its listener. The position tag tells
        // onStopTrackingTouch which device to control, and setData refreshes it when the view is
        // reused.
        holder.lightBar.setOnSeekBarChangeListener(this);
        holder.lightBar.setTag(position);
    }

    /**
     * Redraws one row for the device at position, choosing between the upgrade panel, the offline
     * card and the online card, then sets the share or owner info and the name.
     */
    private void setData(ViewHolder holder, int position) {
        Device device = dataList.get(position);
        // Resets the dimming that the online, powered-on case applies by brightness. Without this,
        // a recycled row would keep the previous device's transparency.
        holder.colorIv.setAlpha(1f);
        // The position tag lets onClick find the device when the network config link is tapped.
        holder.tvNetConfig.setTag(position);
        // 复用的视图需要更新为当前位置
        holder.lightLayout.setTag(position);
        holder.lightBar.setTag(position);

        //升级状态码：2 正在升级，4 升级失败
        if (((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device))
                && deviceUpgratestatus.containsKey(device.getDeviceId())
                && (deviceUpgratestatus.get(device.getDeviceId()) == 2 || deviceUpgratestatus.get(device.getDeviceId()) == 4))) {
            // Upgrade branch, reached only by the owner or a user with settings permission whose
            // device has status 2 or 4. Offline text, the network config link and brightness
            // controls are hidden, and the link's listener is removed.
            holder.offlineTv.setVisibility(View.GONE);
            holder.offlineTvText1.setVisibility(View.GONE);
            holder.offlineTvText2.setVisibility(View.GONE);
            holder.tvNetConfig.setVisibility(View.GONE);
            holder.tvNetConfig.setOnClickListener(null);
            holder.lightBar.setVisibility(View.GONE);
            holder.lightBarRl.setVisibility(View.GONE);
            holder.lightTipIv.setVisibility(View.GONE);
            // Status 2 shows the in-progress panel, and any earlier failure panel on this reused
            // view is hidden.
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                holder.failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.VISIBLE);
                // These listeners are created on every bind and capture this device and this
                // holder. Cancel clears the failed state through FirmwaveUpgrader and hides the
                // panel directly in the holder; deviceUpgratestatus itself is not changed here.
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
                // Retry clears the failed state, then starts a new upgrade under the cached user's
                // account name, using the upgrade type looked up for this device id. The row
                // switches to the progress panel at once, without waiting for a new status map.
                holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(),
                                device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                        holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
            }
            // Even during an upgrade, the bottom image still follows the online state.
            if (device.getOnlineType() == OnlineType.ONLINE) {
                holder.lightBottomIv.setImageResource(com.velravik.superapp.R.drawable.card_light_bottom);
            } else {
                holder.lightBottomIv.setImageResource(com.velravik.superapp.R.drawable.card_light_offline);
            }
        } else {
            // Outside the upgrade case both upgrade panels are hidden, so a recycled row cannot
            // keep them.
            holder.updatingFirmwareRl.setVisibility(View.GONE);
            holder.failFirmware.setVisibility(View.GONE);
            // Offline card: grey bottom image, no colour circle or off label, and offline text
            // shown instead.
            if (device.getOnlineType() != OnlineType.ONLINE) {
                holder.lightBottomIv.setImageResource(com.velravik.superapp.R.drawable.card_light_offline);
                holder.colorIv.setVisibility(View.GONE);
                holder.offlineTv.setVisibility(View.VISIBLE);
                holder.offTv.setVisibility(View.GONE);
                holder.offlineTvText1.setVisibility(View.VISIBLE);


                // Only the owner gets the network config link. Other users get INVISIBLE rather
                // than GONE, so the layout keeps its space.
                if (DeviceHelper.isMyDevice(device)) {
                    holder.offlineTvText2.setVisibility(View.VISIBLE);
                    holder.tvNetConfig.setVisibility(View.VISIBLE);
                    // The tap reaches onClick, which matches this view's id and reads the position
                    // tag set above.
                    holder.tvNetConfig.setOnClickListener(this);
                } else {
                    holder.offlineTvText2.setVisibility(View.INVISIBLE);
                    holder.tvNetConfig.setVisibility(View.INVISIBLE);
                    holder.tvNetConfig.setOnClickListener(null);
                }

                holder.lightBar.setVisibility(View.GONE);
                holder.lightBarRl.setVisibility(View.GONE);
                holder.lightTipIv.setVisibility(View.GONE);
            } else {
                // Online card: all offline texts and the config link are cleared before drawing
                // the light state.
                holder.offlineTv.setVisibility(View.GONE);
                holder.offlineTvText1.setVisibility(View.GONE);
                holder.offlineTvText2.setVisibility(View.GONE);
                holder.tvNetConfig.setVisibility(View.GONE);
                holder.tvNetConfig.setOnClickListener(null);
                holder.colorIv.setVisibility(View.VISIBLE);
                holder.lightBottomIv.setImageResource(com.velravik.superapp.R.drawable.card_light_bottom);
                // When the device has no light extend data, power, colour and bar visibility are
                // left as the previous bind of this view set them.
                LightExtendData lightExtendData = getLightExtendData(device);
                if (lightExtendData != null) {
                    // Powered on: the circle shows the light's colour and the bar shows the
                    // brightness.
                    if (lightExtendData.getPowerStatus() == PowerStatus.ON) {
                        holder.colorIv.setColor(lightExtendData.getLightColor().getColor());
                        holder.lightBar.setVisibility(View.VISIBLE);
                        holder.lightBarRl.setVisibility(View.VISIBLE);
                        holder.lightBar.setProgress((int) lightExtendData.getBrightness());
                        holder.lightTipIv.setVisibility(View.VISIBLE);
                        holder.offTv.setVisibility(View.GONE);

                        // The circle's opacity is brightness divided by the bar maximum. For
                        // example, brightness 40 with a maximum of 100 gives alpha 0.4, and
                        // brightness 0 makes the circle fully transparent.
                        float alpha = ((float) lightExtendData.getBrightness()) / holder.lightBar.getMax();
                        holder.colorIv.setAlpha(alpha);
                    } else {
                        // Any status other than ON draws a fixed grey circle. Its alpha stays at 1
                        // from the reset at the top.
                        holder.colorIv.setColor(context.getResources().getColor(R.color.colorbcbfc1));
                        holder.lightBar.setVisibility(View.GONE);
                        holder.lightBarRl.setVisibility(View.GONE);
                        holder.lightTipIv.setVisibility(View.GONE);

                        holder.offTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Owner: show the share icon, hide the owner labels, and open sharing for this device on
        // tap.
        if (DeviceHelper.isMyDevice(device)) {
            holder.shareView.setImageResource(com.velravik.superapp.R.drawable.share);
            holder.fromTv1.setVisibility(View.GONE);
            holder.fromTv2.setVisibility(View.GONE);

            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
                }
            });
        } else {
            // Shared device: show the owner's alias instead. The share icon gets no listener, so
            // tapping it does nothing.
            holder.shareView.setImageResource(com.velravik.superapp.R.drawable.head);
            holder.fromTv1.setVisibility(View.VISIBLE);
            holder.fromTv2.setVisibility(View.VISIBLE);
            String deviceOwnerAlias = DeviceHelper.getDeviceOwnerAlias(device);
            holder.fromTv2.setText(deviceOwnerAlias);
            holder.shareView.setOnClickListener(null);
        }
        String alias = device.getAlias();
        holder.nameTv.setText(alias);
    }

    /**
     * Returns the device's extend data only when it is LightExtendData, otherwise null. Callers
     * treat null as nothing to draw or control.
     */
    private LightExtendData getLightExtendData(Device device) {
        DeviceExtendData data = device.getExtendData();
        if (data != null && data instanceof LightExtendData) {
            return (LightExtendData) data;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry an Integer position tag. The card and the
        // network config link get one in initHolder and setData.
        int position = (Integer) v.getTag();
        Device device = dataList.get(position);
        // A card tap toggles power only when the device is online; offline taps do nothing here.
        if (v.getId() == R.id.velravik_main_light_list_iv_1) {
            if (device.getOnlineType() == OnlineType.ONLINE) {
                try {
                    controlPower(device);
                } catch (NotSupportFuncException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.velravik_main_light_list_iv_3) {//分享按钮
            ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());
        } else if (v.getId() == R.id.velravik_main_light_list_tv_offline_3) {//配置网络
            WifiHelpActivity.startActivity(context, device.getDeviceId());
        }
    }

    /**
     * Toggles the light's power. It does nothing when the device has no light extend data, because
     * the current state comes from there.
     */
    private void controlPower(final Device device) throws NotSupportFuncException {
        LightExtendData lightExtendData = getLightExtendData(device);
        if (lightExtendData != null) {
            // The loading dialog is shown before the request and dismissed on completion, on
            // error, or after the result.
            final LoadingDialog dialog = LoadingDialog.createDefault(context);
            dialog.show();
            // The target state is the opposite of the cached one: ON becomes OFF, and any other
            // status becomes ON.
            PowerStatus type = lightExtendData.getPowerStatus() == PowerStatus.ON ? PowerStatus.OFF : PowerStatus.ON;
            SmartLightFunc smartLightFunc = Velravik.get().getIotDeviceService().getSmartLightFunc(device);
            smartLightFunc.controlLightPowerStatus(180, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlLightPowerStatusResult>() {
                        @Override
                        public void onCompleted() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNext(ControlLightPowerStatusResult result) {
                            // The cached power status is not changed here. The redraw shows
                            // whatever the device's extend data now holds.
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Moving the bar sends nothing. Only the final position in onStopTrackingTouch is sent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When the user releases the bar, scales its position to 0–100, stores that as the cached
     * brightness, redraws, and sends it to the device.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int position = (Integer) seekBar.getTag();
        Device device = dataList.get(position);
        int progress10 = seekBar.getProgress();
        // Float division keeps the fraction before scaling. For example, progress 5 on a maximum
        // of 10 gives 0.5 × 100 = 50, where integer division would give 0.
        int progress100 = (int) ((float) progress10 / seekBar.getMax() * 100);
        // The cache is updated first so the redraw shows the new value before the device replies.
        // Without light extend data this step is skipped, but the command below is still sent.
        if (device != null && device.getExtendData() != null && device.getExtendData() instanceof LightExtendData) {
            LightExtendData lightExtendData = (LightExtendData) device.getExtendData();
            lightExtendData.setBrightness(progress100);
            notifyDataSetChanged();
        }
        try {
            // If the device has no light function, the exception is caught and no command is sent.
            // The cached brightness stays as set above.
            SmartLightFunc smartLightFunc = Velravik.get().getIotDeviceService().getSmartLightFunc(device);
            smartLightFunc.controlLightBrightness(1892, progress100)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlLightBrightnessResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ControlLightBrightnessResult result) {
                            notifyDataSetChanged();
                        }
                    });
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row's subviews, looked up once when the row is inflated, so redraws skip
     * findViewById.
     */
    class ViewHolder {

        CircleColorView colorIv;
        View lightLayout;
        SeekBar lightBar;
        View lightBarRl;

        TextView offTv;

        TextView nameTv;
        TextView fromTv1;

        TextView fromTv2;

        TextView offlineTv, offlineTvText1, offlineTvText2, tvNetConfig;
        private ImageView lightTipIv;
        private ImageView shareView;

        ImageView lightBottomIv;
        RelativeLayout updatingFirmwareRl;
        private RelativeLayout failFirmware;
        private TextView tvCancel;
        private TextView tvRetry;

        public ViewHolder(View view) {
            lightTipIv = (ImageView) view.findViewById(R.id.velravik_main_light_list_lighttip);
            colorIv = (CircleColorView) view.findViewById(R.id.velravik_main_light_list_color_iv);
            lightBottomIv = (ImageView) view.findViewById(R.id.velravik_main_light_list_color_bottom_iv);
            lightLayout = view.findViewById(R.id.velravik_main_light_list_iv_1);
            lightBar = (SeekBar) view.findViewById(R.id.velravik_main_light_list_seekbar);
            lightBarRl = view.findViewById(R.id.velravik_main_light_list_seekbar_rl);
            offTv = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_1);

            shareView = (ImageView) view.findViewById(R.id.velravik_main_light_list_iv_3);

            nameTv = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_2);
            fromTv1 = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_3);
            fromTv2 = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_4);
            offlineTv = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_offline);
            offlineTvText1 = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_offline_1);
            offlineTvText2 = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_offline_2);
            tvNetConfig = (TextView) view.findViewById(R.id.velravik_main_light_list_tv_offline_3);

            updatingFirmwareRl = (RelativeLayout) view.findViewById(R.id.updating_firmware_rl);
            failFirmware = (RelativeLayout) view.findViewById(R.id.fail_firmware_rl);
            tvCancel = (TextView) view.findViewById(R.id.bt_firmware_cancel);
            tvRetry = (TextView) view.findViewById(R.id.bt_firmware_retry);
        }
    }
}
