/*
 * Mutable holder for one camera row in the device list. It pairs a Device with that row's player
 * state, bound view holder, cloud-storage state, new-message flag, firmware-update state, battery
 * status and force-update flag. The fields are package-private, so other classes in this package
 * can read them directly as well as through the accessors.
 */
package com.velravik.video.mainpage.adapter;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.player.bean.BatteryStatus;
import com.velravik.video.settings.safeguard.SafeGuardHelper;

public class IPCItem {
    Device           device;
    MediaState       PlayerState;
    IpcListAdapter.IPCViewHolder viewHolder;
    /**
     * Starts as NOT_OPEN until a caller sets the real cloud state.
     */
    CloudDetailState cloudState      =CloudDetailState.NOT_OPEN;
    boolean          hasNewMsg;
    boolean          isInSafeGuardPlan=false;
    boolean forceUpdate;
    BatteryStatus batteryStatus;
    public IPCItem(){

    }

    /**
     * Computed on every call from SafeGuardHelper using the device id, not read from the
     * isInSafeGuardPlan field. setDevice must have been called first, or this throws
     * NullPointerException.
     */
    public boolean isInSafeGuardPlan() {
        if(SafeGuardHelper.checkIsInPlanTime(device.getDeviceId())) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Starts at 0 until setFirmwareUpdateState is called.
     */
    int              firmwareUpdateState=0;

    public void setDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public void setPlayerState(MediaState playerState) {
        PlayerState = playerState;
    }

    public MediaState getPlayerState() {
        return PlayerState;
    }

    public void setViewHolder(IpcListAdapter.IPCViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public IpcListAdapter.IPCViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean hasNewMsg() {
        return hasNewMsg;
    }


    public void setFirmwareUpdateState(int firmwareUpdateState) {
        this.firmwareUpdateState = firmwareUpdateState;
    }

    public int getFirmwareUpdateState() {
        return firmwareUpdateState;
    }

    public void setBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
