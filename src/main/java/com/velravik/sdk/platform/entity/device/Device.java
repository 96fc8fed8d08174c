package com.velravik.sdk.platform.entity.device;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.platform.cache.DbDevice;
import com.velravik.sdk.platform.cache.DeviceDao;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.extend.EapilExtendData;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A device of the user's list, as the platform describes it (the JSON names below are the wire
 * names of the device list), plus what the app learns about it while it runs: the assurance
 * service state and the product's extend data.
 */
public class Device {
    /** The account a device link logs in with when nothing else is known. */
    private static final String DEFAULT_LINK_USER = "admin";

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("alias")
    private String alias;
    @SerializedName("device_type")
    private DeviceType deviceType;
    @SerializedName("product_types")
    private List<ProductType> productTypes = new ArrayList<>();
    @SerializedName("online_type")
    private OnlineType onlineType = OnlineType.OTHER;
    @SerializedName("owner_account")
    private String ownerAccount;
    @SerializedName("owner_alias")
    private String ownerAlias;
    /** Set for a sub-device: the id of the hub it hangs on. */
    @SerializedName("hub_device_id")
    private String hubDeviceId;
    @SerializedName("channel_num")
    private int channelNum = 1;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("thumb_urls")
    private List<String> thumbUrls = new ArrayList<>();
    @SerializedName("features")
    private List<Feature> features = new ArrayList<>();
    @SerializedName("voice_abilities")
    private List<String> voiceAbilityList = new ArrayList<>();
    @SerializedName("flip_type")
    private FlipType flipType;
    /**
     * For a device shared with the user: what the owner gives with it, as the JSON array string
     * of DevSharePermission.
     */
    @SerializedName("share_permission")
    private String sharePermission;
    /** The product's state as the list delivers it; read into extendData on first use. */
    @SerializedName("extend_data")
    private JsonObject extendJson;

    private transient DeviceExtendData extendData;
    private transient AssuranceServState servState;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public List<ProductType> getProductTypes() {
        return known(productTypes);
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes == null ? new ArrayList<ProductType>() : productTypes;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    /** One snapshot address per channel, the first channel first. */
    public void setThumbUrl(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls == null ? new ArrayList<String>() : thumbUrls;
    }

    public List<Feature> getFeatures() {
        return known(features);
    }

    /** The voice assistants the device works with. */
    public List<String> getVoiceAbilityList() {
        return voiceAbilityList;
    }

    /** How the camera is mounted; upright unless the platform says otherwise. */
    public FlipType getFlipType() {
        return flipType == null ? FlipType.UPRIGHT : flipType;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }

    public String getSharePermission() {
        return sharePermission;
    }

    public AssuranceServState getServState() {
        return servState;
    }

    public void setServState(AssuranceServState servState) {
        this.servState = servState;
    }

    /**
     * The state of the product behind the device (light, socket, lock, NVR layout ...): the
     * subclass of DeviceExtendData that fits its first product type, or null.
     */
    public DeviceExtendData getExtendData() {
        if (extendJson != null && !getProductTypes().isEmpty()) {
            if (extendData == null) {
                extendData = DeviceExtendData.fromJson(getProductTypes().get(0), extendJson);
            }
            extendJson = null;
        }
        return extendData;
    }

    public void setExtendData(DeviceExtendData extendData) {
        this.extendData = extendData;
        this.extendJson = null;
    }

    /**
     * Takes on the platform's newer description of this device, so that whoever holds this object
     * sees it; the assurance service state stays unless the newer one has its own.
     */
    public void update(Device newer) {
        alias = newer.alias;
        deviceType = newer.deviceType;
        productTypes = newer.productTypes;
        onlineType = newer.onlineType;
        ownerAccount = newer.ownerAccount;
        ownerAlias = newer.ownerAlias;
        hubDeviceId = newer.hubDeviceId;
        channelNum = newer.channelNum;
        photoUrl = newer.photoUrl;
        thumbUrls = newer.thumbUrls;
        features = newer.features;
        voiceAbilityList = newer.voiceAbilityList;
        flipType = newer.flipType;
        sharePermission = newer.sharePermission;
        extendJson = newer.extendJson;
        extendData = newer.extendData;
        if (newer.servState != null) {
            servState = newer.servState;
        }
    }

    /** The panoramic template stored for an Eapil device, or null while none is known. */
    public EapilExtendData getEapilExtendData() {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(deviceId);
        if (TextUtils.isEmpty(dbDevice.getTemplate())) {
            return null;
        }
        return new EapilExtendData(dbDevice.getTemplate());
    }

    /** Drops the entries of names this SDK doesn't know, which the list reads as null. */
    private static <T> List<T> known(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        if (list.contains(null)) {
            list.removeAll(Collections.singleton(null));
        }
        return list;
    }

    /** What the device link needs to reach this device, as the device type it is. */
    public CmdDeviceInfo getCmdDeviceInfo() {
        return getCmdDeviceInfo(deviceType);
    }

    /** What the device link needs to reach this device, treating it as the given type. */
    public CmdDeviceInfo getCmdDeviceInfo(DeviceType type) {
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(deviceId);
        info.setDevice_type(type);
        info.setLive_type(LiveType.NORMAL);
        info.setDevice_name(DEFAULT_LINK_USER);
        info.setDevice_pass(DEFAULT_LINK_USER);
        DeviceHelper.linkUsed(deviceId, info);
        return info;
    }
}
