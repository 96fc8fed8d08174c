/*
 * Returns the security capabilities string that the system's last Wi-Fi scan reports for a given
 * SSID, taking the first match, or null when nothing matches.
 */
package com.velravik.video.adddevice.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public class WifiUtil {
    public static String getCapabilities(Context context, String ssid){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int coarsePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Zero is PERMISSION_GRANTED, so either location permission is enough; with neither
        // granted the method returns null without reading scan results, and a null ssid matches no
        // entry.
        if (coarsePermissionCheck == 0 || finePermissionCheck == 0) {
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            if (scanResultList.size() > 0) {
                for (ScanResult scanResult : scanResultList) {
                    if (scanResult.SSID.equals(ssid)) {
                        return scanResult.capabilities;
                    }
                }
            }
        }
        return null;
    }
}
