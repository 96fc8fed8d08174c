package com.velravik.video.adddevice.entity;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;

/**
 * A device found while adding devices, with what the platform says about it. A device that was
 * only found has its id alone; the states stay unknown until the platform was asked.
 */
public class DeviceInfoEntity {
    private String deviceId;
    private ExistedState existedState;
    private AddedState addedState;
    private OnlineType onlineType;
    private String ownerName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ExistedState getExistedState() {
        return existedState;
    }

    public void setExistedState(ExistedState existedState) {
        this.existedState = existedState;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
