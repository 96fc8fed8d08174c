package com.velravik.video.location.baidu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.util.DevInfoEntityCache;

/**
 * After the device list loads, searches the phone's LAN for devices for a few seconds and keeps
 * the ids it finds in DevInfoEntityCache, so the add-device search lists them at once. (The
 * application empties that cache when the phone changes Wi-Fi.)
 */
public class SearchLanDevIntentService extends IntentService implements OnLocalSearchCallback {
    private static final long SEARCH_MS = 5000;

    public SearchLanDevIntentService() {
        super("SearchLanDevIntentService");
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, SearchLanDevIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SdkManager sdkManager = Velravik.get().getDeviceSdk();
        sdkManager.cbDispatcher().searchDispatcher().register(this);
        sdkManager.command().startSearchLocalDevice();
        try {
            Thread.sleep(SEARCH_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            sdkManager.command().stopSearchLocalDevice();
            sdkManager.cbDispatcher().searchDispatcher().unregister();
        }
    }

    /**
     * A device already in the cache keeps what is known of it.
     */
    @Override
    public void onDeviceSearched(int index, LocalDevice localDevice) {
        String deviceId = localDevice.getDevice_id();
        if (TextUtils.isEmpty(deviceId) || DevInfoEntityCache.getInstance().getDeviceInfoEntity(deviceId) != null) {
            return;
        }
        DeviceInfoEntity entity = new DeviceInfoEntity();
        entity.setDeviceId(deviceId);
        DevInfoEntityCache.getInstance().updateDevInfo(entity);
    }

    @Override
    public void onSearchError() {
        // Nothing found this time; the add-device screen searches again itself.
    }
}
