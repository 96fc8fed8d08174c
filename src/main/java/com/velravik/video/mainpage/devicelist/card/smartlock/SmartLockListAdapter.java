/*
 * Fills a list of smart-lock cards, one row per Device, using a recycled row view whose ViewHolder
 * is kept in the view's tag. setData picks the lock icon from the device's LockExtendData, or
 * fetches the product config asynchronously when no lock type is known. It then shows either a
 * firmware upgrade panel, an offline panel, or the lock-state text, and finally the shared-by
 * details. Upgrade states come from a map that the owner replaces through setdeviceUpgratestatus
 * before calling notifyDataSetChanged. Async results compare the device id stored on the icon's
 * tag so a recycled row ignores a stale reply.
 */
package com.velravik.video.mainpage.devicelist.card.smartlock;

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
import com.velravik.sdk.iotdevice.func.smartlock.entity.SmartLockConfig;
import com.velravik.sdk.iotdevice.func.smartlock.result.ObtainLockStateResult;
import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LockExtendData;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.devicelist.card.smartlock.model.LockListModelImpl;
import com.velravik.video.smartlock.model.SmartLockModelImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SmartLockListAdapter extends BaseAdapter {
    /**
     * Kept as the caller's list reference, so getCount and getItem read its current contents
     * rather than a snapshot.
     */
    List<Device> deviceList;
    Activity context;

    /**
     * Maps device id to upgrade status code; starts empty, so no row shows an upgrade panel until
     * a map is supplied.
     */
    Map<String, Integer> deviceUpgratestatus = new HashMap<>();

    public SmartLockListAdapter(Activity context,List<Device> devices) {
        this.deviceList = devices;
        this.context = context;
    }
    /**
     * Replaces the whole map with the caller's map object; rows pick it up only on the next
     * getView, so callers follow this with notifyDataSetChanged.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> status){
        deviceUpgratestatus = status;
     }
    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    /**
     * The position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.velravik_main_smartlock_list_adapter, null);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setData(viewHolder, i);
        return view;
    }

    private void setData(final ViewHolder holder, final int position) {
        final Device device = deviceList.get(position);
        // Marks which device this row currently shows; the async icon callback in getSmartLockType
        // compares against this tag to drop results for a row that has since been reused.
        holder.imgLock.setTag(device.getDeviceId());
        if (!TextUtils.isEmpty(device.getAlias())) {
            holder.tvAlias.setText(device.getAlias());
        } else {
            // Without an alias the card shows the string form of the device's first product type.
            holder.tvAlias.setText(device.getProductTypes().get(0).toString());
        }

        DeviceExtendData deviceExtendData = device.getExtendData();
        // Defaults to CLOSE, so a device whose extend data is missing or not lock data later shows
        // the locked text when online.
        LockState lockState = LockState.CLOSE;
        if (deviceExtendData != null && deviceExtendData instanceof LockExtendData) {
            LockExtendData lockExtendData = (LockExtendData) deviceExtendData;
            SmartLockType smartLockType = lockExtendData.getSmartLockType();
            lockState = lockExtendData.getLockState();
            // With no known lock type the icon is resolved asynchronously; a known type picks the
            // no-password icon or the plain lock icon at once.
            if (smartLockType == null) {
                getSmartLockType(device.getDeviceId(), holder);
            } else if (smartLockType == SmartLockType.NOPWD_LOCK) {
                holder.imgLock.setImageResource(com.velravik.superapp.R.drawable.card_lock_nopwd);
            } else {
                holder.imgLock.setImageResource(com.velravik.superapp.R.drawable.card_lock);
            }
        } else {
            getSmartLockType(device.getDeviceId(), holder);
        }
        // upgrade status 2: upgrading, 4: upgrade failed
        if ((DeviceHelper.isMyDevice(device) || DeviceSharePermissionHelper.isGivenSettingsPermission(device))
                && deviceUpgratestatus.containsKey(device.getDeviceId())
                && (deviceUpgratestatus.get(device.getDeviceId()) == 2
                || deviceUpgratestatus.get(device.getDeviceId()) == 4)) {
            // INVISIBLE rather than GONE keeps these views' space in the layout while the upgrade
            // panel covers the card.
            holder.tvOffLine.setVisibility(View.INVISIBLE);
            holder.tvCheck.setVisibility(View.INVISIBLE);
            holder.tvConfig.setVisibility(View.INVISIBLE);
            holder.tvLockState.setVisibility(View.INVISIBLE);
            // Status 2 shows the progress panel, status 4 shows the failure panel with Cancel and
            // Retry; the outer check has already limited the value to these two.
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                holder.failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.VISIBLE);
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only clears the failed state and hides the panel; the row's
                        // status in the map is unchanged, so a later refresh with the same map
                        // would show the panel again.
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
                holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry first clears the failed state, then starts an upgrade for the
                        // current user's account with this device's upgrade type, and switches the
                        // row to the progress panel right away without waiting for a new status
                        // map.
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(),
                                device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                        holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                        holder.failFirmware.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Both upgrade panels are hidden here because a recycled row may still show one from
            // another device.
            holder.updatingFirmwareRl.setVisibility(View.GONE);
            holder.failFirmware.setVisibility(View.GONE);
            if (device.getOnlineType() == OnlineType.OFFLINE) {
                holder.tvLockState.setVisibility(View.GONE);
                holder.tvOffLine.setVisibility(View.VISIBLE);

                // Only an owned device that is not a sub-device gets a working config button,
                // which opens the Wi-Fi help screen for that device.
                if (DeviceHelper.isMyDevice(device) && !DeviceHelper.isSubDevice(device)) {//设备内
                    holder.tvCheck.setVisibility(View.VISIBLE);
                    holder.tvConfig.setVisibility(View.VISIBLE);
                    holder.tvConfig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WifiHelpActivity.startActivity(context, device.getDeviceId());
                        }
                    });
                } else {//设备外或 直接分享的门锁
                    holder.tvCheck.setVisibility(View.VISIBLE);
                    holder.tvConfig.setVisibility(View.VISIBLE);
                    // The listener is cleared because a recycled row may still hold the Wi-Fi help
                    // listener bound to another device.
                    holder.tvConfig.setOnClickListener(null);
                }
            } else if (device.getOnlineType() == OnlineType.ONLINE) {
                holder.tvOffLine.setVisibility(View.INVISIBLE);
                holder.tvCheck.setVisibility(View.INVISIBLE);
                holder.tvConfig.setVisibility(View.INVISIBLE);
                // Cleared for the same reason as in the offline branch, since a recycled row may
                // carry a listener from an offline device.
                holder.tvConfig.setOnClickListener(null);

                holder.tvLockState.setVisibility(View.VISIBLE);
                // Without extend data the locked text is shown; a missing lock state counts as
                // locked.
                if (deviceExtendData != null) {
                    // Example: LockExtendData with state OPEN gives the unlock text; CLOSE or null
                    // gives lock; any other LockState value gives the abnormal text.
                    if (lockState == LockState.OPEN) {
                        holder.tvLockState.setText(R.string.unlock);
                    } else if (lockState == LockState.CLOSE || lockState == null) {
                        holder.tvLockState.setText(R.string.lock);
                    } else {
                        holder.tvLockState.setText(R.string.abnormal);
                    }
                } else {
                    holder.tvLockState.setText(R.string.lock);
                }
            }
        }
        // Owned devices hide the sharer icon and the from/account texts; shared devices show the
        // head icon and the owner's alias. Both branches set every one of these views, since rows
        // are recycled.
        if (DeviceHelper.isMyDevice(device)) {//设备内
            Log.e("SENSOR","PRIVATE");
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.share);
            holder.imgShareType.setVisibility(View.INVISIBLE);
            holder.imgShareType.setClickable(false);
            holder.tvFrom.setVisibility(View.INVISIBLE);
            holder.tvShareAcc.setVisibility(View.INVISIBLE);
        } else {//设备外, 不可再分享，直接分享
            holder.imgShareType.setImageResource(com.velravik.superapp.R.drawable.head);
            holder.imgShareType.setVisibility(View.VISIBLE);
            holder.imgShareType.setClickable(false);
            holder.tvFrom.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setVisibility(View.VISIBLE);
            holder.tvShareAcc.setText(device.getOwnerAlias());
            holder.imgShareType.setOnClickListener(null);
        }

    }
    /**
     * Sets the plain lock icon at once, then asks the product config for this device and swaps in
     * a type-specific icon on the main thread when the reply arrives.
     */
    private void getSmartLockType(final String deviceId, final ViewHolder holder) {
        holder.imgLock.setImageResource(com.velravik.superapp.R.drawable.card_lock);
        LockListModelImpl lockModel = new LockListModelImpl();
        lockModel.getProductConfig(deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SmartLockConfig>() {
                    @Override
                    public void call(SmartLockConfig smartLockConfig) {
                        Log.e("SmartLockType","smartLockType"+smartLockConfig);
                        // The row may have been rebound to another device while the request was in
                        // flight; the tag set in setData tells, and a mismatched reply is
                        // discarded.
                        if (!TextUtils.equals(deviceId, (CharSequence) holder.imgLock.getTag())) {
                            return;
                        }
                        // The first hw_feature entry picks the icon: 1 keeps the plain lock icon,
                        // 2 shows the no-password icon, and any other value leaves the icon set
                        // before the request.
                        if(smartLockConfig.hw_feature != null) {
                            if (smartLockConfig.hw_feature.get(0) == 1) {
                                holder.imgLock.setImageResource(com.velravik.superapp.R.drawable.card_lock);
                            } else if (smartLockConfig.hw_feature.get(0) == 2) {
                                holder.imgLock.setImageResource(com.velravik.superapp.R.drawable.card_lock_nopwd);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch is only logged, so the icon stays as the plain lock icon
                        // set before the request.
                        Log.e("SmartLockType", "throwable" + throwable.getMessage());
                    }
                });
    }

    /**
     * Fetches the current lock state with the code 1 and writes the matching text to the row on
     * the main thread, using the same OPEN, CLOSE-or-null and other mapping as setData.
     */
    private void getLockState(String deviceId, final ViewHolder holder) {
        SmartLockModelImpl lockModel = new SmartLockModelImpl();
        lockModel.obtainLockState(1, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainLockStateResult>() {
                    @Override
                    public void call(ObtainLockStateResult obtainLockStateResult) {
                        // A null result leaves the text as it was.
                        if (obtainLockStateResult != null) {
                            if (obtainLockStateResult.getLockState() == LockState.OPEN) {
                                holder.tvLockState.setText(R.string.unlock);
                            } else if (obtainLockStateResult.getLockState() == LockState.CLOSE || obtainLockStateResult.getLockState() == null) {
                                holder.tvLockState.setText(R.string.lock);
                            } else {
                                holder.tvLockState.setText(R.string.abnormal);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the row falls back to the locked text.
                        holder.tvLockState.setText(R.string.lock);
                        Log.e("LOCKSTATE", "throwable" + throwable.getMessage());

                    }
                });
    }

    /**
     * Holds the views of one card so rebinding avoids repeated lookups; the fragment also reads
     * lockCardBg and imgLock from it for its shared-element transition.
     */
    class ViewHolder {
        RelativeLayout lockCardBg;
        ImageView imgLock;
        TextView tvOffLine;
        TextView tvCheck;
        TextView tvConfig;
        TextView tvAlias;
        ImageView imgShareType;
        TextView tvShareAcc;
        TextView tvFrom;
        RelativeLayout updatingFirmwareRl;
        RelativeLayout failFirmware;
        TextView tvCancel;
        TextView tvRetry;
        TextView tvLockState;

        public ViewHolder(View view) {
            lockCardBg = (RelativeLayout) view.findViewById(R.id.lock_card_bg);
            imgLock = (ImageView) view.findViewById(R.id.img_device_main_lock_list);
            tvOffLine = (TextView) view.findViewById(R.id.tv_offline_sensor);
            tvCheck = (TextView) view.findViewById(R.id.tv_offline_check_sensor);
            tvConfig = (TextView) view.findViewById(R.id.tv_offline_config_sensor);
            tvAlias = (TextView) view.findViewById(R.id.tv_sensor_alias);
            imgShareType = (ImageView) view.findViewById(R.id.img_share_sensor);
            tvShareAcc = (TextView) view.findViewById(R.id.tv_from_useracc_sensor);
            tvFrom = (TextView) view.findViewById(R.id.tv_share_from);
            updatingFirmwareRl = (RelativeLayout) view.findViewById(R.id.updating_firmware_rl);
            failFirmware = (RelativeLayout) view.findViewById(R.id.fail_firmware_rl);
            tvCancel = (TextView) view.findViewById(R.id.bt_firmware_cancel);
            tvRetry = (TextView) view.findViewById(R.id.bt_firmware_retry);
            tvLockState = (TextView) view.findViewById(R.id.tv_lock_state);
        }
    }

}
