package com.velravik.video.sharedevice.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user the current user shares devices with, and the ids of those devices. Travels in intents,
 * so it is Serializable. Friends sort by alias (else account), ignoring case.
 */
public class FriendInfo implements Serializable, Comparable<FriendInfo> {

    private String userId;
    private String account;
    private String alias;
    private String headIconUrl;
    private List<String> deviceIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    private String sortName() {
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }
        return account == null ? "" : account;
    }

    @Override
    public int compareTo(FriendInfo other) {
        return sortName().compareToIgnoreCase(other.sortName());
    }
}
