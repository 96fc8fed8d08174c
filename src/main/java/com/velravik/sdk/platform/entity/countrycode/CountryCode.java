package com.velravik.sdk.platform.entity.countrycode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country or region as the server lists it: its code, its name in the language asked for, its
 * phone code (without "+") and a flag image. Screens pass it to each other as a Serializable extra.
 */
public class CountryCode implements Serializable {
    @SerializedName("region_code")
    private String regionCode;
    @SerializedName("region_name")
    private String regionName;
    @SerializedName("phone_code")
    private String phoneCode;
    @SerializedName("flag_url")
    private String flagUrl;
    @SerializedName("is_default")
    private boolean isDefault;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    /**
     * True for the region the server takes for this client.
     */
    public boolean isDefault() {
        return isDefault;
    }
}
