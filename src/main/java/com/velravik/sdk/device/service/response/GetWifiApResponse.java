/*
 * Holds the seen networks and a separate count; nothing here checks that wifi_list_count matches
 * the array's length.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The Wi-Fi networks a device sees.
 */
public class GetWifiApResponse extends BaseCmdResponse {
    private ApWifiInfo[] wifi_list;
    private int wifi_list_count;

    public ApWifiInfo[] getWifi_list() {
        return wifi_list;
    }

    public int getWifi_list_count() {
        return wifi_list_count;
    }
}
