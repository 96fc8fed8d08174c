/*
 * Gson reads an account's name, alias, photo URL and signature from their wire keys into fields
 * that only have getters; the alias comes from the "like_name" key.
 */
package com.velravik.sdk.platform.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * The public profile of an account.
 */
public class UserInfo {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("like_name")
    private String alias;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("sign")
    private String sign;

    public String getUserName() {
        return userName;
    }

    public String getAlias() {
        return alias;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSign() {
        return sign;
    }
}
