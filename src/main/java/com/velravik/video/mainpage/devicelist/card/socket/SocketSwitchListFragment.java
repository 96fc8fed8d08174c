/*
 * Shows smart sockets and smart switches as cards in a main-page device list, and sends a tap on a
 * card to the device's control page, its settings or its firmware screen. showData wraps the
 * device list in SocketListAdapter, which inflates rows, asks the SDK for on/off status when a row
 * is first inflated, and draws each card from the Device entity and a per-device upgrade-status
 * map. onGetFirmwareUpdateState replaces that map and redraws, and onResume redraws the rows from
 * the current Device objects. The adapter also handles taps on the power, share and network-setup
 * views, finding the device through the Integer position stored in each view's tag. SDK results
 * are observed on the main thread and only trigger notifyDataSetChanged, so row contents always
 * come from the Device objects in the list.
 */
package com.velravik.video.mainpage.devicelist.card.socket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ControlSocketPowerResult;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ObtainSocketOnOffStatusResult;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ControlSwitchPowerResult;
import com.velravik.sdk.iotdevice.func.smartswitch.result.ObtainSwitchOnOffStatusResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.SocketExtendData;
import com.velravik.sdk.platform.entity.device.extend.SwitchExtendData;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.socket.SocketActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fills mListView, inherited from AbsMainListFragment, with SocketListAdapter rows and overrides
 * its hooks for opening a device.
 */
public class SocketSwitchListFragment extends AbsMainListFragment {

    /**
     * Replaced by a new adapter each time showData runs, so an upgrade-status map set on the
     * previous adapter does not carry over.
     */
    SocketListAdapter socketListAdapter;

    @Override
    public void showData(List<Device> deviceList) {
        // A new adapter starts with an empty upgrade-status map, so every card draws its normal
        // online or offline state until onGetFirmwareUpdateState supplies one.
        socketListAdapter = new SocketListAdapter(deviceList, getActivity());
        mListView.setAdapter(socketListAdapter);
    }

    @Override
    public void showDevicePage(Device device) {
        // Only an online device opens the control page; an offline socket or switch goes to the
        // settings screen instead.
        if (device.getOnlineType() == OnlineType.ONLINE) {
            SocketActivity.startActivity(getContext(), device.getDeviceId());
        } else {
            SettingActivity.toSettingActivity(getContext(), device.getDeviceId());
        }
    }

    /**
     * Picks the destination in priority order: the firmware screen when DeviceHelper.isMyDevice
     * holds and the stored upgrade status is 2, else the control page for an online device, else
     * settings. Example: a shared online device with status 2 still opens SocketActivity, because
     * the ownership check fails first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device) ((SocketListAdapter) mListView.getAdapter()).getItem(position);
        SocketListAdapter.ViewHolder holder = null;
        // The holder exists only when the clicked view is a row built by getView; without it no
        // shared-element transition can be built and the plain start path is used.
        if (view.getTag() != null && view.getTag() instanceof SocketListAdapter.ViewHolder) {
            holder = (SocketListAdapter.ViewHolder) view.getTag();
        }
        // This status is read from FirmUpgradeDao storage, not from the adapter's
        // deviceUpgratestatus map, so the card and the click can follow different values.
        if (DeviceHelper.isMyDevice(device) && FirmUpgradeDao.getDevUpgradeStatus(
            getContext(), device.getDeviceId()) == 2) {
            FirmwareActivity.startActivity(getActivity(), device.getDeviceId());
        } else {
            if (device.getOnlineType() == OnlineType.ONLINE) {
                if (holder != null) {
                    Pair<View, String> p1 = new Pair<>(holder.cardIv, "card_iv");
                    Pair<View, String> p2 = new Pair<>(holder.cardBgView, "socket_bg");
                    Pair<View, String> p3 = new Pair<>(holder.nameTv, "name_tv");
                    // Only the card image and the background are paired; their names card_iv and
                    // socket_bg must match the transition names of the matching views in
                    // SocketActivity for the animation to link them.
                    ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(getActivity(), p1, p2);
                    // The intent is built by hand so the options bundle can be passed to
                    // startActivity; it carries the device id under BUNDLE_KEY_DEVICEID, the key
                    // SocketActivity reads.
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), SocketActivity.class.getName());
                    intent.putExtra(SocketActivity.BUNDLE_KEY_DEVICEID, device.getDeviceId());
                    getActivity().startActivity(intent, options.toBundle());
                } else {
                    SocketActivity.startActivity(getContext(), device.getDeviceId());
                }
            } else {
                SettingActivity.toSettingActivity(getContext(), device.getDeviceId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null adapter means showData has not run yet, so there is nothing to redraw; otherwise
        // every visible row is rebound.
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter != null) {
            ((SocketListAdapter) listAdapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> data,
                                           Map<String, Boolean> isLatestVersion) {
        // The adapter keeps the given map itself, and notifyDataSetChanged rebinds rows so cards
        // with status 2 or 4 switch to the upgrade panels.
        socketListAdapter.setdeviceUpgratestatus(data);
        socketListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds Device entries to card rows and is the click listener for each row's power, share and
     * network-setup views, each tagged with its row position at bind time.
     */
    static class SocketListAdapter extends BaseAdapter implements View.OnClickListener {

        private static final int TURN_ON_OFF_LOADING_ID = 0x59;

        List<Device> beanList;
        /**
         * Device id to upgrade status code; the item binders give 2 and 4 their own panels and
         * draw any other value, or an absent id, as a normal card.
         */
        Map<String, Integer> deviceUpgratestatus ;
        /**
         * Activity used to inflate rows and to start the share, network-help and firmware-upgrade
         * flows.
         */
        Activity context;

        public SocketListAdapter(List<Device> beanList, Activity context) {
            deviceUpgratestatus=new HashMap<>();
            this.beanList = beanList;
            this.context = context;
        }

        /**
         * Replaces the map rather than merging, so a device missing from data loses its upgrade
         * panel on the next redraw.
         */
        public void setdeviceUpgratestatus(Map<String, Integer> data){
            this.deviceUpgratestatus=data;
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SocketListAdapter.ViewHolder holder = null;
            // Listener setup and the status fetch run only when a row view is first inflated.
            // Recycled views skip them and are only rebound by setItem and the power button's
            // position tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.velravik_main_socket_list_adapter, null);
                holder = new SocketListAdapter.ViewHolder(convertView);
                holder.powerIv.setOnClickListener(this);
                convertView.setTag(holder);
                loadData(position);
            }
            holder = (SocketListAdapter.ViewHolder) convertView.getTag();
            // Refreshed on every bind, because onClick looks up the device through this tag and a
            // recycled row may now show a different device.
            holder.powerIv.setTag(position);
            setItem(holder, position);
            return convertView;
        }

        /**
         * Chooses the fetch by the first product type only; a device with no product types, or
         * whose first type is neither socket nor switch, gets no fetch. Example: types
         * [SMART_SWITCH, SMART_SOCKET] fetch switch status, while setItem, which tests socket
         * first, draws the device as a socket.
         */
        private void loadData(int position) {
            Device device = beanList.get(position);
            List<ProductType> list = device.getProductTypes();
            if (list== null || list.isEmpty()) {
                return;
            }
            ProductType type = list.get(0);

            if (type == ProductType.SMART_SOCKET) {
                loadSocket(device);
            } else if (type == ProductType.SMART_SWITCH) {
                loadSwitch(device);
            }
        }

        /**
         * Asks the SDK for the switch's on/off state and redraws the whole list when a result
         * arrives on the main thread; the redraw still reads the Device's extend data, and an
         * error ends the call with no change to the rows.
         */
        private void loadSwitch(Device device) {
            Velravik.get().getIotDeviceService().getSmartSwitchFunc(device)
                .obtainSwitchOnOffStatus(0x509)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ObtainSwitchOnOffStatusResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ObtainSwitchOnOffStatusResult obtainSwitchOnOffStatusResult) {
                        SocketListAdapter.this.notifyDataSetChanged();
                    }
                });
        }

        /**
         * Same flow as loadSwitch for sockets; a NotSupportFuncException thrown while building the
         * call is caught and printed, leaving the row as it was drawn.
         */
        private void loadSocket(Device device) {

            try {
                Velravik.get().getIotDeviceService().getSmartSocketFunc(device)
                    .obtainSocketOnOffStatus(0x03e9)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        new Subscriber<ObtainSocketOnOffStatusResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(
                                ObtainSocketOnOffStatusResult obtainSocketOnOffStatusResult) {
                                SocketListAdapter.this.notifyDataSetChanged();
                            }
                        });
            } catch (NotSupportFuncException e) {
                e.printStackTrace();
            }
        }

        /**
         * Null-safe test that any product type is SMART_SOCKET; setItem and onClick run it before
         * the switch case, so a device listing both types is handled as a socket.
         */
        private boolean isSocket(Device device) {
            return device != null && device.getProductTypes() != null
                    && device.getProductTypes().contains(ProductType.SMART_SOCKET);
        }

        /**
         * A device that is neither socket nor switch is not bound, so the row's views keep
         * whatever they showed before.
         */
        private void setItem(SocketListAdapter.ViewHolder holder, int position) {
            Device device = beanList.get(position);

            if (isSocket(device)) {
                setSocketItemData(device, holder, position);
            } else if (isSwitch(device)) {
                setSwitchItemData(device, holder, position);
            }
        }

        /**
         * Draws a switch card in one of three states: the upgrade panels when the viewer owns the
         * device or was given settings permission and the map holds 2 or 4 for it; otherwise the
         * online view with power button and on/off text; otherwise the offline view. Each branch
         * sets every status view's visibility because the row may be recycled from another device.
         */
        private void setSwitchItemData(final Device device, final ViewHolder holder,
            final int position) {
            // Lets onClick find the device when the network-setup text is tapped.
            holder.configNetTv.setTag(position);
            //设备存在待升级和为升级成功的状态时
            if ((DeviceHelper.isMyDevice(device)||DeviceSharePermissionHelper.isGivenSettingsPermission(device))&&deviceUpgratestatus.containsKey(device.getDeviceId()) && ( deviceUpgratestatus.get(device.getDeviceId())==2 || deviceUpgratestatus.get(device.getDeviceId())==4)) {
                holder.offline1Tv.setVisibility(View.GONE);
                holder.offline2Tv.setVisibility(View.GONE);
                holder.configNetTv.setVisibility(View.GONE);
                holder.powerIv.setVisibility(View.GONE);
                holder.onlineTv.setVisibility(View.GONE);
                // Status 2 shows the updating panel; status 4 shows the failure panel with its
                // Cancel and Retry buttons.
                if( deviceUpgratestatus.get(device.getDeviceId())==2){
                    holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                    holder.failFirmware.setVisibility(View.GONE);
                }
                else if(deviceUpgratestatus.get(device.getDeviceId())==4){
                    holder.updatingFirmwareRl.setVisibility(View.GONE);
                    holder.failFirmware.setVisibility(View.VISIBLE);
                    // Listeners are set again on every bind and capture this device and holder,
                    // replacing those left by a previous device in a recycled row.
                    holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the failed state and hides the panel directly; the map still
                            // holds 4 until it is replaced, so a redraw before then shows the
                            // failure panel again.
                            FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                            holder.failFirmware.setVisibility(View.GONE);
                        }
                    });
                    holder.tvRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                            // Clears the failed state, starts a new upgrade for the logged-in
                            // account with the type UpgradeTypeUtil gives for this device, and
                            // shows the updating panel without waiting for a new status map.
                            FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                            holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                            holder.failFirmware.setVisibility(View.GONE);
                        }
                    });
                }
                // While an upgrade panel is shown the card image still tracks online state, but
                // the power button and status texts stay hidden.
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch);
                } else {
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch_off);
                }

            }else {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.GONE);
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.offline1Tv.setVisibility(View.GONE);
                    holder.offline2Tv.setVisibility(View.GONE);
                    holder.configNetTv.setVisibility(View.GONE);
                    holder.configNetTv.setOnClickListener(null);
                    holder.powerIv.setVisibility(View.VISIBLE);
                    holder.onlineTv.setVisibility(View.VISIBLE);
                    holder.onlineTv.setText(R.string.switch_is_on);
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch);

                    DeviceExtendData data = device.getExtendData();
                    if (data != null) {
                        if (data instanceof SwitchExtendData) {
                            // A switch with more than one channel hides the single power button.
                            // Example: two item statuses hide it, one keeps it.
                            if (((SwitchExtendData) data).getItemsPowerStatuses().size() > 1) {
                                holder.powerIv.setVisibility(View.GONE);
                            } else {
                                holder.powerIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Overrides the image and text set above with the combined status; any value
                    // other than ON, including UNKNOWN, draws as off.
                    PowerStatus status = getSwitchChiefPowerStatus(device);
                    if (status == PowerStatus.ON) {
                        holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch);
                        holder.onlineTv.setText(R.string.switch_is_on);
                    } else {
                        holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch_off);
                        holder.onlineTv.setText(R.string.switch_is_off);
                    }
                } else { //offline
                    holder.onlineTv.setVisibility(View.GONE);
                    holder.offline1Tv.setVisibility(View.VISIBLE);
                    holder.offline2Tv.setVisibility(View.VISIBLE);
                    // Only the owner is offered network setup; for a shared device the text is
                    // INVISIBLE, so it keeps its space in the layout but cannot be tapped.
                    if (DeviceHelper.isMyDevice(device)) {
                        holder.configNetTv.setVisibility(View.VISIBLE);
                        holder.configNetTv.setOnClickListener(this);
                    } else {
                        holder.configNetTv.setVisibility(View.INVISIBLE);
                        holder.configNetTv.setOnClickListener(null);
                    }
                    holder.powerIv.setVisibility(View.GONE);
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_switch_offline);
                }

            }
            holder.nameTv.setText(device.getAlias());
            // Owner rows get a clickable share icon; shared rows show the owner's account and a
            // head icon whose listener is removed.
            if (DeviceHelper.isMyDevice(device)) {
                holder.fromTv.setVisibility(View.INVISIBLE);
                holder.ownerTv.setVisibility(View.INVISIBLE);
                holder.shareIv.setImageResource(com.velravik.superapp.R.drawable.share);
                holder.shareIv.setClickable(true);
                holder.shareIv.setOnClickListener(this);
            } else {
                holder.fromTv.setVisibility(View.VISIBLE);
                holder.ownerTv.setVisibility(View.VISIBLE);
                String alias = getSocketOwnerAlias(device);
                holder.ownerTv.setText(alias);
                holder.shareIv.setImageResource(com.velravik.superapp.R.drawable.head);
                holder.shareIv.setClickable(false);
                holder.shareIv.setOnClickListener(null);
            }
            // Read by onClick before calling share.
            holder.shareIv.setTag(position);
        }

        /**
         * One channel returns that channel's status directly; more channels, or none, go through
         * checkSubItemStatus, and extend data that is not SwitchExtendData gives UNKNOWN. Example:
         * [OFF, ON] gives ON.
         */
        private PowerStatus getSwitchChiefPowerStatus(Device device) {
            DeviceExtendData data = device.getExtendData();
            if (data != null && data instanceof SwitchExtendData) {
                SwitchExtendData switchData = (SwitchExtendData) data;
                if (switchData.getItemsPowerStatuses().size() == 1) {
                    return switchData.getItemsPowerStatuses().get(0);
                }
                return checkSubItemStatus(switchData.getItemsPowerStatuses());
            }
            return PowerStatus.UNKNOWN;
        }

        /**
         * Null-safe test that any product type is SMART_SWITCH.
         */
        private boolean isSwitch(Device device) {
            return device != null && device.getProductTypes() != null
                    && device.getProductTypes().contains(ProductType.SMART_SWITCH);
        }

        /**
         * Same three-state drawing as setSwitchItemData, except that the upgrade panels show for
         * any viewer, with no owner or permission check, and the power button depends on the jack
         * and USB count.
         */
        private void setSocketItemData(final Device device, final ViewHolder holder,
                                       final int position) {
            holder.configNetTv.setTag(position);
            //  设备存在待升级和为升级成功的状态时
            if (deviceUpgratestatus.containsKey(device.getDeviceId()) && ( deviceUpgratestatus.get(device.getDeviceId())==2||deviceUpgratestatus.get(device.getDeviceId())==4)) {
                holder.offline1Tv.setVisibility(View.GONE);
                holder.offline2Tv.setVisibility(View.GONE);
                holder.configNetTv.setVisibility(View.GONE);
                holder.powerIv.setVisibility(View.GONE);
                holder.onlineTv.setVisibility(View.GONE);
                if(deviceUpgratestatus.get(device.getDeviceId())==2){
                    holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                    holder.failFirmware.setVisibility(View.GONE);
                }
                else if(deviceUpgratestatus.get(device.getDeviceId())==4){
                    holder.updatingFirmwareRl.setVisibility(View.GONE);
                    holder.failFirmware.setVisibility(View.VISIBLE);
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
                            FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                            FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                            holder.updatingFirmwareRl.setVisibility(View.VISIBLE);
                            holder.failFirmware.setVisibility(View.GONE);
                        }
                    });
                }
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket);
                } else {
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket_off);
                }

            }else {
                holder.updatingFirmwareRl.setVisibility(View.GONE);
                holder.failFirmware.setVisibility(View.GONE);

                if (device.getOnlineType() == OnlineType.ONLINE) {
                    holder.offline1Tv.setVisibility(View.GONE);
                    holder.offline2Tv.setVisibility(View.GONE);
                    holder.configNetTv.setVisibility(View.GONE);
                    holder.configNetTv.setOnClickListener(null);
                    holder.powerIv.setVisibility(View.VISIBLE);
                    holder.onlineTv.setVisibility(View.VISIBLE);
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket);

                    // Example: 2 jacks and 1 USB port give 3, so the power button is hidden; a
                    // count of 1 or 0 keeps it.
                    int socketItemCount = getSocketItemCount(device);
                    if (socketItemCount > 1) {
                        holder.powerIv.setVisibility(View.GONE);
                    } else {
                        holder.powerIv.setVisibility(View.VISIBLE);
                    }

                    // Any status other than ON, including UNKNOWN, draws the off image and text.
                    PowerStatus status = getSocketChiefPowerStatus(device);
                    if (status == PowerStatus.ON) {
                        holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket);
                        holder.onlineTv.setText(R.string.socket_is_on);
                    } else {
                        holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket_off);
                        holder.onlineTv.setText(R.string.socket_is_off);
                    }
                } else { //offline
                    holder.onlineTv.setVisibility(View.GONE);
                    holder.offline1Tv.setVisibility(View.VISIBLE);
                    holder.offline2Tv.setVisibility(View.VISIBLE);
                    if (DeviceHelper.isMyDevice(device)) {
                        holder.configNetTv.setOnClickListener(this);
                        holder.configNetTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.configNetTv.setOnClickListener(null);
                        holder.configNetTv.setVisibility(View.INVISIBLE);
                    }
                    holder.powerIv.setVisibility(View.GONE);
                    // The offline card reuses the off image; sockets have no separate offline
                    // drawable here.
                    holder.cardIv.setImageResource(com.velravik.superapp.R.drawable.card_socket_off);
                }

            }
            holder.nameTv.setText(device.getAlias());
            if (DeviceHelper.isMyDevice(device)) {
                holder.fromTv.setVisibility(View.INVISIBLE);
                holder.ownerTv.setVisibility(View.INVISIBLE);
                holder.shareIv.setImageResource(com.velravik.superapp.R.drawable.share);
                holder.shareIv.setClickable(true);
                holder.shareIv.setOnClickListener(this);
            } else {
                holder.fromTv.setVisibility(View.VISIBLE);
                holder.ownerTv.setVisibility(View.VISIBLE);
                String alias = getSocketOwnerAlias(device);
                holder.ownerTv.setText(alias);
                holder.shareIv.setImageResource(com.velravik.superapp.R.drawable.head);
                holder.shareIv.setClickable(false);
                holder.shareIv.setOnClickListener(null);
            }
            holder.shareIv.setTag(position);
        }

        /**
         * Defaults to 1 when the device has no SocketExtendData, which makes it single-channel
         * both for the power button and for socektTurnOnOff.
         */
        private int getSocketItemCount(final Device device) {
            int count = 1;
            DeviceExtendData data = device.getExtendData();
            if (data != null && data instanceof SocketExtendData) {
                SocketExtendData socketData = (SocketExtendData) data;
                count = socketData.getJackCount() + socketData.getUsbCount();
            }
            return count;
        }

        private String getSocketOwnerAlias(Device device) {
            return DeviceHelper.getDeviceOwnerAccount(device);
        }

        /**
         * Prefers per-item statuses: several go through checkSubItemStatus, exactly one is
         * returned as is, and a null or empty list falls back to the chief status stored in the
         * extend data. Extend data that is not SocketExtendData gives UNKNOWN.
         */
        private PowerStatus getSocketChiefPowerStatus(Device device) {
            DeviceExtendData data = device.getExtendData();
            if (data != null && data instanceof SocketExtendData) {
                SocketExtendData socketData = (SocketExtendData) data;
                List<PowerStatus> itemsPowerStatuses = socketData.getItemsPowerStatuses();
                if (itemsPowerStatuses != null) {
                    if (itemsPowerStatuses.size() > 1) {
                        return checkSubItemStatus(itemsPowerStatuses);
                    } else if (itemsPowerStatuses.size() == 1) {
                        return itemsPowerStatuses.get(0);
                    }
                }
                return ((SocketExtendData) data).getChiefPowerStatus();
            }
            return PowerStatus.UNKNOWN;
        }

        /**
         * Returns ON if any item is ON, OFF for a non-empty list with none ON, and UNKNOWN for
         * null or empty. Example: [OFF, UNKNOWN] gives OFF, [OFF, ON, OFF] gives ON.
         */
        private PowerStatus checkSubItemStatus(List<PowerStatus> itemsPowerStatuses) {
            PowerStatus powerStatus = PowerStatus.OFF;
            if (itemsPowerStatuses != null && !itemsPowerStatuses.isEmpty()) {
                for (PowerStatus status : itemsPowerStatuses) {
                    if (status == PowerStatus.ON) {
                        powerStatus = PowerStatus.ON;
                    }
                }
                return powerStatus;
            }
            return PowerStatus.UNKNOWN;
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id; each handled view carries its row position as an Integer tag
            // set during binding. The power tap takes the socket path for socket devices and the
            // switch path for every other device.
            if (v.getId() == R.id.velravik_main_socket_list_iv_2) {
                int position = (int) v.getTag();
                try {
                    Device device = beanList.get(position);
                    if (isSocket(device)) {
                        socektTurnOnOff(device);
                    } else {
                        switchTurnOnOff(device);
                    }
                } catch (NotSupportFuncException e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.velravik_main_socket_list_iv_3) {
                int position = (int) v.getTag();
                share(position);
            } else if (v.getId() == R.id.velravik_main_socket_list_tv_offline_3) {
                int position = (int) v.getTag();
                setNetWork(position);
            }
        }

        /**
         * Toggles from the chief status stored in the extend data, not the combined status drawn
         * on the card: ON sends OFF, anything else sends ON, and a device without SwitchExtendData
         * sends ON. The second argument is 1 for a single-channel switch and 0 otherwise; a result
         * triggers a redraw and an error leaves the row unchanged.
         */
        private void switchTurnOnOff(Device device) {
            PowerStatus powerStatus;
            boolean isOnlyChief = false;
            if (device.getExtendData() != null && device
                    .getExtendData() instanceof SwitchExtendData) {
                SwitchExtendData switchData = (SwitchExtendData) device.getExtendData();
                isOnlyChief = switchData.getItemsPowerStatuses().size() == 1;
                if (switchData.getChiefPowerStatus() == PowerStatus.ON) {
                    powerStatus = PowerStatus.OFF;
                } else {
                    powerStatus = PowerStatus.ON;
                }
            } else {
                powerStatus = PowerStatus.ON;
            }
            Velravik.get().getIotDeviceService().getSmartSwitchFunc(device)
                .controlSwitchPower(8672, isOnlyChief ? 1 : 0, powerStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ControlSwitchPowerResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ControlSwitchPowerResult controlSwitchPowerResult) {
                        SocketListAdapter.this.notifyDataSetChanged();
                    }
                });
        }

        /**
         * Reached only for owned devices, because shareIv gets this listener only when
         * DeviceHelper.isMyDevice holds.
         */
        private void share(final int position) {
            final Device device = beanList.get(position);
            ShareUtil.judgeShareDevJumpActivity(context, device.getDeviceId());

        }

        /**
         * Reached only from the network-setup text, which gets this listener only for owned
         * offline devices.
         */
        private void setNetWork(final int position) {
            final Device device = beanList.get(position);
            WifiHelpActivity.startActivity(context, device.getDeviceId());
        }

        /**
         * Every branch toggles from getSocketChiefPowerStatus, so ON sends OFF and OFF or UNKNOWN
         * sends ON; only the flag differs. Unlike the switch path, the list is redrawn only when
         * the result reports success.
         */
        private void socektTurnOnOff(Device device) throws NotSupportFuncException {
            PowerStatus powerStatus;
            boolean isOnlyChief = true;
            SocketExtendData socketData = (SocketExtendData) device.getExtendData();
            if (socketData != null) {
                // A single-channel socket toggles from its own status and sends flag 1.
                // A multi-channel socket, or one without extend data, toggles from the combined
                // status and sends flag 0.
                if (getSocketItemCount(device) == 1) {
                    if (getSocketChiefPowerStatus(device) == PowerStatus.ON) {
                        powerStatus = PowerStatus.OFF;
                    } else {
                        powerStatus = PowerStatus.ON;
                    }
                } else {
                    isOnlyChief = false;
                    if (getSocketChiefPowerStatus(device) == PowerStatus.ON) {
                        powerStatus = PowerStatus.OFF;
                    } else {
                        powerStatus = PowerStatus.ON;
                    }
                }

            } else {
                isOnlyChief = false;
                if (getSocketChiefPowerStatus(device) == PowerStatus.ON) {
                    powerStatus = PowerStatus.OFF;
                } else {
                    powerStatus = PowerStatus.ON;
                }
            }
            Velravik.get().getIotDeviceService().getSmartSocketFunc(device)
                    .controlSocketPower(0x03ea, isOnlyChief ? 1 : 0, powerStatus)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ControlSocketPowerResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ControlSocketPowerResult result) {
                            if (result.success()) {
                                SocketListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
        }

        /**
         * Child views found once when a row is inflated, so binding a recycled row needs no
         * further lookups.
         */
        static class ViewHolder {

            /**
             * Shared-element source for the background transition started in onItemClick.
             */
            View cardBgView;

            ImageView cardIv;    // card
            ImageView powerIv;   // power
            ImageView shareIv;   // share

            TextView onlineTv;    // 在线
            TextView nameTv;     // 设备名称
            TextView fromTv;    // 来自
            TextView ownerTv;   // 共享的用户名字
            TextView offline1Tv;  // 设备离线
            TextView offline2Tv;

            /**
             * Network-setup text; its id is the one onClick matches to call setNetWork.
             */
            TextView configNetTv;
            RelativeLayout updatingFirmwareRl;
            RelativeLayout failFirmware;
            /**
             * Buttons inside failFirmware; their listeners are set during binding only when the
             * status is 4.
             */
            TextView tvRetry,tvCancel;

            /**
             * Expects the velravik_main_socket_list_adapter layout; an id missing from it leaves
             * the matching field null.
             */
            public ViewHolder(View view) {
                cardBgView = view.findViewById(R.id.velravik_main_socket_list_bg);
                cardIv = (ImageView) view.findViewById(R.id.velravik_main_socket_list_iv_1);
                powerIv = (ImageView) view.findViewById(R.id.velravik_main_socket_list_iv_2);
                shareIv = (ImageView) view.findViewById(R.id.velravik_main_socket_list_iv_3);
                onlineTv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_1);
                nameTv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_2);
                fromTv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_3);
                ownerTv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_4);
                offline1Tv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_offline_1);
                offline2Tv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_offline_2);
                configNetTv = (TextView) view.findViewById(R.id.velravik_main_socket_list_tv_offline_3);
                updatingFirmwareRl = (RelativeLayout) view.findViewById(R.id.updating_firmware_rl);
                failFirmware = (RelativeLayout) view.findViewById(R.id.fail_firmware_rl);
                tvCancel = (TextView) view.findViewById(R.id.bt_firmware_cancel);
                tvRetry = (TextView) view.findViewById(R.id.bt_firmware_retry);
            }
        }
    }
}
