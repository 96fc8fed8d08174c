package com.velravik.sdk.platform.entity.deviceinfo;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;

/**
 * Whether a device id exists, whether and by whom it is added, and whether it is online: what
 * the add-device flow checks before adding.
 */
public class DeviceAddedOnlineInfoV4 {
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("existed_state")
    private ExistedState existedState = ExistedState.ID_NOT_EXISTED;
    @SerializedName("added_state")
    private AddedState addedState = AddedState.NOT_ADDED;
    @SerializedName("online_type")
    private OnlineType onlineType = OnlineType.OTHER;
    /** The account of the user the device is added to; empty while it is not added. */
    @SerializedName("owner_name")
    private String ownerName;

    public String getDeviceId() {
        return deviceId;
    }

    public ExistedState getExistedState() {
        return existedState;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
