/*
 * Stores Wi-Fi entries as Gson JSON in a private SharedPreferences file for each account, keyed by
 * SSID, and reads them back. Callers must go through getInstance first: it returns the one shared
 * instance and also sets the file name that both synchronized methods open.
 */
package com.velravik.video.adddevice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.google.gson.Gson;

/**
 * Wifi信息本地持久化
 */
public class WifiCache {
    private static volatile WifiCache mInstance;
    private static String CACHE_NAME;
    private static String SUFFIX_CONST = "wifi_cache";

    private WifiCache() {
    }

    public static WifiCache getInstance(){
        // This runs on every call, outside the lock, so reads and writes use the file of the
        // account that was current at the latest call; for example, account name ab gives the file
        // ab_wifi_cache.
        CACHE_NAME = UserCache.getCache().getUser().getAccountName()+"_"+SUFFIX_CONST;
        if (mInstance == null){
            synchronized (WifiCache.class){
                if (mInstance == null){
                    mInstance = new WifiCache();
                }
            }
        }
        return mInstance;
    }

    public synchronized void saveWifiInfo(WifiInfoEntity entity) {
        // An empty password passes this check but a null one does not, and a later save for the
        // same SSID overwrites the earlier entry.
        if (entity != null && !TextUtils.isEmpty(entity.getSsid()) && entity.getPassword() != null) {
            SharedPreferences prefs = Velravik.get().getBuilder().getContext()
                    .getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(entity);

            editor.putString(entity.getSsid(), json);
            editor.apply();
        }
    }

    public synchronized WifiInfoEntity getWifiInfo(String ssid) {
        WifiInfoEntity entity = null;
        if (!TextUtils.isEmpty(ssid)) {
            SharedPreferences prefs = Velravik.get().getBuilder().getContext()
                    .getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            String json = prefs.getString(ssid, "");
            try {
                // A missing key reads as an empty string, and any parse exception is swallowed so
                // the result stays null.
                entity = new Gson().fromJson(json, WifiInfoEntity.class);
            } catch (Exception ignore) {
            }
        }
        return entity;
    }

}
