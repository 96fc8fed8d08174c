package com.velravik.sdk.platform.entity.deviceinfo;

import com.google.gson.annotations.SerializedName;

/**
 * What the platform knows of a device's make: its maker, model and the maker's picture.
 */
public class DeviceBaseInfo {
    @SerializedName("factory_name")
    private String factoryName;
    @SerializedName("product_mode")
    private String productMode;
    @SerializedName("photo_path")
    private String photoPath;

    public String getFactoryName() {
        return factoryName;
    }

    public String getProductMode() {
        return productMode;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
